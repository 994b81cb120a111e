/*
 * Tests the Klevin reward adapter: a reward material loaded through MediationManager or straight
 * from the loader that KvRewardLoaderType builds, its reward, dismiss and close callbacks,
 * KvAdmUtils reading ad data from a loaded RewardAd, and KvPlatform's init-config check.
 * showAndListen attaches reward and close listeners, shows the material on the application and
 * idles so the queued callbacks reach heard. Each test first idles the main looper so any queued
 * work finishes before the ad calls.
 */
package com.eldedor.android.mediation.impl.kv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterialListener;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KlevinRewardTest {

    private final List<String> heard = new ArrayList<>();

    private void showAndListen(IIncentiveMaterial material) {
        material.setIncentiveMaterialListener(new IIncentiveMaterialListener() {
            @Override
            public void onRewarded(float amount, String rewardItemType) {
                heard.add("reward");
            }

            @Override
            public void onDismissed() {
                heard.add("dismiss");
            }
        });
        material.setOnMaterialCloseListener(() -> heard.add("close"));
        // show must report success, and the following idle delivers the callbacks it queued.
        assertTrue(material.show(RuntimeEnvironment.getApplication()));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rewardLoadsThroughTheMediationAndRewardsAndClosesOnce() {
        ShadowLooper.idleMainLooper();
        // With a null callback the result is checked only by fetching the incentive material for
        // the space afterwards.
        MediationManager.getInstance().requestMaterial(1003, null);
        ShadowLooper.idleMainLooper();
        IIncentiveMaterial material = MediationManager.getInstance().fetchIncentiveMaterial(1003);
        showAndListen(material);
        ((KvRewardMaterial) material).notifyRewarded();
        // The expected list already has "close" right after "reward", before this swap; the later
        // onClose reports nothing more, so "close again" never appears.
        material.setOnMaterialCloseListener(() -> heard.add("close again"));
        ((KvRewardMaterial) material).onClose();
        assertEquals(List.of("reward", "close"), heard);
    }

    @Test
    public void adClosedWithoutARewardIsDismissed() {
        ShadowLooper.idleMainLooper();
        // Builds the loader directly with the id "2002", skipping MediationManager, and the load
        // callback shows the material as soon as it arrives.
        LoadImpl load = KvRewardLoaderType.getRewardLoaderType(new KvPlatform()).createLoadImpl(0, "2002", null);
        load.load(RuntimeEnvironment.getApplication(), 1003, 1, new LoadImpl.Callback() {
            @Override
            public void onLoaded(LoadImpl loadImpl, IMaterial material) {
                showAndListen((IIncentiveMaterial) material);
            }

            @Override
            public void onFailed(LoadImpl loadImpl, int errorCode, String message) {
                fail(message);
            }
        });
        ShadowLooper.idleMainLooper();
        // This ad gives no reward: the listener hears a dismiss and then the close.
        assertEquals(List.of("dismiss", "close"), heard);
    }

    @Test
    public void admCarriesThePackageOfTheAdAndABrokenWalkGivesNull() {
        ShadowLooper.idleMainLooper();
        final RewardAd[] loaded = new RewardAd[1];
        // Loads a RewardAd straight from the SDK for position 2001 and fails the test on a load
        // error; the ad goes into an array because the anonymous listener cannot assign a local
        // variable.
        RewardAd.load(new RewardAdRequest.Builder().setPosId(2001).build(), new RewardAd.RewardAdLoadListener() {
            @Override
            public void onAdLoaded(RewardAd ad) {
                loaded[0] = ad;
            }

            @Override
            public void onAdLoadError(int errorCode, String message) {
                fail(message);
            }
        });
        ShadowLooper.idleMainLooper();
        // getAdm reads the app package and the format out of the loaded ad; any other object, such
        // as a plain string, gives null, and so does extractSspService on an empty JSON object.
        assertEquals("com.example.rewardrun", new KvAdmUtils().getAdm(loaded[0]).getApp());
        assertEquals("rewarded_video", new KvAdmUtils().getAdm(loaded[0]).getFormat());
        assertNull(new KvAdmUtils().getAdm("not an ad"));
        assertNull(KvAdmUtils.extractSspService(new JSONObject()));
    }

    @Test
    public void initConfigWithoutAppIdThrows() throws Exception {
        // checkInitConfig accepts a config with app_id and throws IllegalArgumentException without
        // it; reaching fail means no exception was thrown.
        assertTrue(new KvPlatform().checkInitConfig(RuntimeEnvironment.getApplication(), new JSONObject("{\"app_id\":\"1\"}"), null));
        try {
            new KvPlatform().checkInitConfig(RuntimeEnvironment.getApplication(), new JSONObject(), null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
