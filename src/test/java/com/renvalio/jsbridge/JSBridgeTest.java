/*
 * Drives the game's JavaScript bridges under Robolectric while the launcher activity runs, and
 * checks what each bridge does in reply. Each ad and account bridge first gets a JSON listener
 * that maps its delegate keys to script function names. Later calls must then produce scripts of
 * the form name('arg'); handed to Cocos2dxJavascriptJavaBridge, which newScripts reads in order.
 * The base bridge checks look instead at stored settings, consent, and the intents started for
 * permissions and mail.
 */
package com.renvalio.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.PrivacyUtils;
import com.gz.gb.gbpermisson.PermissionActivity;
import com.zenvazo.LauncherActivity;
import com.zenvazo.union.SpManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/** The game's scripts call the bridges while the game's activity runs. */
@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {
    private LauncherActivity game;
    /**
     * Count of scripts already consumed. newScripts returns only the ones past this index, so each
     * assertion sees just the scripts caused since the previous look.
     */
    private int seen;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Taken after setup, so scripts produced while the activity starts are not counted by the
        // tests.
        seen = Cocos2dxJavascriptJavaBridge.getScripts().size();
    }

    /** The scripts handed to the JS bridge since the last look. */
    private List<String> newScripts() {
        // Runs callbacks posted to the main looper first, because a bridge may deliver its script
        // from there; without this, recent scripts could be missed.
        ShadowLooper.idleMainLooper();
        List<String> all = Cocos2dxJavascriptJavaBridge.getScripts();
        // The slice is taken before seen moves to the end. For example, with seen at 3 and five
        // scripts in the list, this returns scripts 3 and 4, and seen becomes 5.
        List<String> fresh = all.subList(seen, all.size());
        seen = all.size();
        return fresh;
    }

    @Test
    public void interstitialCallbacksReachJsForTheRegisteredKeysOnly() {
        CTInterstitialJSBridge.setAdListener("{\"kDelegateInterstitialLoadedSuccessKey\":\"onLoaded\","
                + "\"kDelegateInterstitialDidShowKey\":\"onShown\"}");
        CTInterstitialJSBridge.load("1002");
        // Only the function mapped to the loaded-success key fires here; no script appears for any
        // key the listener leaves out.
        assertEquals(List.of("onLoaded('1002');"), newScripts());
        assertTrue(CTInterstitialJSBridge.hasCache("1002"));
        CTInterstitialJSBridge.show("1002");
        assertEquals(List.of("onShown('1002');"), newScripts());
        // Id 9999 yields no script at all, so nothing the bridge hears for it has a registered
        // function.
        CTInterstitialJSBridge.load("9999");
        assertEquals(List.of(), newScripts());
    }

    @Test
    public void rewardedBannerAndNativeCallbacksReachJs() {
        CTRewardedJSBridge.setAdListener("{\"kDelegateRewardedLoadedSuccessKey\":\"rewardLoaded\","
                + "\"kDelegateRewardedDidRewardedKey\":\"rewarded\",\"kDelegateRewardedDidCloseKey\":\"rewardClosed\"}");
        CTRewardedJSBridge.load("1003");
        // Idling between the calls lets the load's callbacks run before show. The scripts are not
        // read here, so the next newScripts returns all three in the order they came.
        ShadowLooper.idleMainLooper();
        CTRewardedJSBridge.show("1003");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("rewardLoaded('1003');", "rewarded('1003');", "rewardClosed('1003');"), newScripts());

        CTBannerJSBridge.setAdListener("{\"kDelegateBannerLoadedSuccessKey\":\"bannerLoaded\",\"kDelegateBannerDidShowKey\":\"bannerShown\"}");
        CTBannerJSBridge.loadBanner("1004");
        ShadowLooper.idleMainLooper();
        CTBannerJSBridge.showBanner("1004", 1, 0, 50);
        assertEquals(List.of("bannerLoaded('1004');", "bannerShown('1004');"), newScripts());
        // Removed before the native checks so the banner is not left in the activity.
        CTBannerJSBridge.removeBanner();

        CTNativeJSBridge.setAdListener("{\"kDelegateNativeLoadedSuccessKey\":\"nativeLoaded\",\"kDelegateNativeDidShowKey\":\"nativeShown\"}");
        CTNativeJSBridge.loadNative("1005");
        ShadowLooper.idleMainLooper();
        CTNativeJSBridge.showNative("1005", 2, 0, 0, 0, 0);
        assertEquals(List.of("nativeLoaded('1005');", "nativeShown('1005');"), newScripts());
        CTNativeJSBridge.removeNative();
        ShadowLooper.idleMainLooper();
        // After removeNative and an idle pass, the native layout root is no longer in the
        // activity's view tree.
        assertEquals(null, game.findViewById(com.daltedex.business.R.id.layout_root));
    }

    @Test
    public void accountCallbacksReachJsEscaped() {
        CTAccountJSBridge.setAdListener("{\"kDelegateTokenUpdateKey\":\"onToken\",\"kDelegateLogoutFailedKey\":\"logoutFailed\","
                + "\"kDelegateLoginVerifySuccessKey\":\"verified\",\"kDelegateLoginSuccessKey\":\"loggedIn\","
                + "\"kDelegateLogoutSuccessKey\":\"loggedOut\",\"kDelegateAuthKey\":\"wx\"}");
        // The arguments yield the token group/id/package, here g/it's/com.zenvazo. The quote in
        // it's comes out as \' in the script, which shows the bridge escaping single quotes.
        CTAccountJSBridge.initAccount("it's", "com.zenvazo", "g");
        ShadowLooper.idleMainLooper();
        // No user has signed in yet, so logout fails and its clearData flag reaches JS as the
        // string true.
        CTAccountJSBridge.logoutAccount(true);
        assertEquals(List.of("onToken('g/it\\'s/com.zenvazo');", "logoutFailed('true');"), newScripts());

        // Reason start with api version 2 gives user info {"user":"<uuid>","api":2}. It is
        // reported first to verified and then to loggedIn.
        CTAccountJSBridge.loginAccount("start", "", 2);
        // Relogin passes the earlier user info straight to loggedIn and leaves a user signed in,
        // so the logout that follows succeeds with false.
        CTAccountJSBridge.reloginAccount("{\"user\":\"u\"}", "again");
        CTAccountJSBridge.logoutAccount(false);
        List<String> scripts = newScripts();
        // The user id is a name-based UUID, so only its shape is matched. The user info's double
        // quotes arrive escaped with a backslash, which is why the escaping is layered.
        String userInfo = "\\{\\\\\"user\\\\\":\\\\\"[0-9a-f-]+\\\\\",\\\\\"api\\\\\":2\\}";
        assertTrue(scripts.get(0).matches("verified\\('" + userInfo + "'\\);"));
        assertTrue(scripts.get(1).matches("loggedIn\\('" + userInfo + "'\\);"));
        assertEquals(List.of("loggedIn('{\\\"user\\\":\\\"u\\\"}');", "loggedOut('false');"), scripts.subList(2, 4));
        CTAccountJSBridge.obtainWXCodeAccount();
        // The WX code is derived from the current time, so only its 36-character UUID form is
        // checked.
        assertTrue(newScripts().get(0).matches("wx\\('[0-9a-f-]{36}'\\);"));
    }

    @Test
    public void baseBridgeSetsTokenDebugSplashAndConsent() {
        CTUBaseJSBridge.setToken("tk-1");
        assertEquals("tk-1", CTUBaseJSBridge.getToken());
        CTUBaseJSBridge.setDebug(true);
        assertTrue(CTUBaseJSBridge.isDebug());
        // Debug is switched back off through bbase before the channel code is read.
        bbase.setDebug(false);
        assertEquals("zenvazo_official", CTUBaseJSBridge.getChannelCode());
        CTUBaseJSBridge.enableSplash(true);
        // enableSplash stores its flag under SP_SPLASH_SHOWN in the shared settings.
        assertTrue(SpManager.getInstance().getBoolean("SP_SPLASH_SHOWN", false));
        // Consent starts unaccepted in the fresh test app, and acceptGdpr flips it.
        assertFalse(PrivacyUtils.PolicyState.isAccepted(game));
        CTUBaseJSBridge.acceptGdpr();
        assertTrue(PrivacyUtils.PolicyState.isAccepted(game));
    }

    @Test
    public void permissionsAndFeedbackStartTheirScreens() {
        // Permissions arrive as one string split at |. They are passed on, in their listed order,
        // as the KEY_INPUT_PERMISSIONS array.
        CTUBaseJSBridge.requestPermissions("android.permission.CAMERA|android.permission.RECORD_AUDIO");
        // The request is started from the application rather than the activity, so it is read from
        // the application's shadow.
        Intent request = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(Arrays.asList("android.permission.CAMERA", "android.permission.RECORD_AUDIO"),
                Arrays.asList(request.getStringArrayExtra("KEY_INPUT_PERMISSIONS")));

        // With subject and body only, a SENDTO intent starts directly and carries the body as
        // EXTRA_TEXT.
        CTUBaseJSBridge.emailFeedBack("Hello", "It works");
        Intent mail = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("It works", mail.getStringExtra(Intent.EXTRA_TEXT));
        // With three arguments, the mail intent is wrapped in a chooser, and the subject travels
        // on the inner intent under EXTRA_INTENT.
        CTUBaseJSBridge.emailFeedBack("Hello", "Send with", "It works");
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Hello", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
