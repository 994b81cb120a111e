/*
 * Checks what the app's start leaves in bbase: the core's token, channel codes, domain and module
 * accessors, and the order of registered modules. It also checks that the privacy choice is kept,
 * that Umeng records events and app starts, and that local debug mode stays off without the signed
 * debug package. Each test reads the state that Robolectric's application start has already set
 * up.
 */
package com.daltedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.daltedex.business.BBaseCore;
import com.daltedex.business.bbase;
import com.daltedex.business.func.debug.LocalDebugMode;
import com.daltedex.business.utils.PrivacyUtils;
import com.daltedex.tark.privacy.PrivacyClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the app's start brings up in bbase. */
@RunWith(RobolectricTestRunner.class)
public class BBaseModulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void coreHandsOutTokenChannelsDomainAndModules() {
        // The token round-trips through BBaseCore; the channel codes and the domain are the
        // build's configured values.
        BBaseCore.setToken("tk");
        assertEquals("tk", BBaseCore.getToken());
        assertEquals("zenvazo_official", BBaseCore.getChannelCode());
        assertEquals("zenvazo_recommend", BBaseCore.getRecommendChannelCode());
        assertEquals("https://s.example", BBaseCore.getDomain());
        // assertSame shows that both routes hand out the same module objects.
        assertSame(bbase.carrack(), BBaseCore.modules().carrack());
        assertSame(bbase.usage(), BBaseCore.Modules.usage());

        // The cast expects the host's controller to be ModuleControllerImpl; the expected list
        // fixes the order in which getItems returns the modules.
        ModuleControllerImpl controller = (ModuleControllerImpl) bbase.moduleHost.getController();
        List<String> names = new ArrayList<>();
        for (ModuleInfo module : controller.getItems()) {
            names.add(module.getName());
        }
        assertEquals(List.of("carrack", "usage", "tracer", "ezalter"), names);
    }

    @Test
    public void acceptingThePrivacyPolicyIsKeptAndGivesConsent() {
        // A fresh application starts with the policy not accepted; accepting it stores the choice
        // and also marks PrivacyClient as decided.
        assertFalse(PrivacyUtils.PolicyState.isAccepted(app));
        BBaseCore.acceptPrivacyPolicy();
        assertTrue(PrivacyUtils.PolicyState.isAccepted(app));
        assertTrue(PrivacyClient.getInstance(app).isDecided());
    }

    @Test
    public void umengTracksTheEventsOfTheConfiguredAccountAndTheAppsStarts() {
        Map<String, Object> params = new HashMap<>();
        params.put("level", 3);
        bbase.usage().record("level_up", params);
        // The last recorded event holds its id under event_id and its params beside it, with the
        // level kept as an Integer.
        Map<String, Object> last = MobclickAgent.getEvents().get(MobclickAgent.getEvents().size() - 1);
        assertEquals("level_up", last.get("event_id"));
        assertEquals(3, last.get("level"));

        int starts = PushAgent.getInstance(app).getAppStarts();
        // Setting up any activity adds exactly one app start to PushAgent's count.
        Robolectric.buildActivity(android.app.Activity.class).setup();
        assertEquals(starts + 1, PushAgent.getInstance(app).getAppStarts());
    }

    @Test
    public void debugModeIsLeftAsItIsWithoutTheSignedDebugPackage() {
        // With no signed debug package installed, syncing leaves debug off and each query gives
        // null or false.
        LocalDebugMode.syncDebugState(app);
        assertFalse(bbase.isDebug());
        assertNull(LocalDebugMode.queryDebugState(app, false));
        assertFalse(LocalDebugMode.isDebugIntent(app, new Intent()));
        assertNull(LocalDebugMode.getSignatureHash(app, app.getPackageName()));
    }
}
