/*
 * Registers the Klevin SDK as a mediation platform that offers only a reward (incentive) loader
 * type; the other type getters return null. checkInitConfig must run before initialize, because
 * the SDK init reads the appId it stores. initialize keeps the uniform in the static
 * platformUniform, which KvRewardMaterial uses for expose and click tracking, and then posts the
 * SDK init to the main thread.
 */
package com.eldedor.android.mediation.impl.kv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.IPlatformUniform;
import com.eldedor.android.mediation.tracking.IAdmUtils;
import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.listener.InitializationListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KvPlatform implements IPlatform {
    /**
     * Static so that materials can reach it without holding a platform; it stays null until
     * initialize runs.
     */
    static IPlatformUniform platformUniform;

    private String appId;

    @Override
    public boolean checkInitConfig(Context context, JSONObject obj, JSONArray defaultConfigs) {
        appId = obj.optString("app_id");
        if (TextUtils.isEmpty(appId)) {
            // A missing or empty app_id fails the config check by throwing, not by returning
            // false.
            throw new IllegalArgumentException("no klevin app_id, set it in eldedor_mediation_init_config");
        }
        return true;
    }

    @Override
    public IAdmUtils getAdmUtils() {
        return new KvAdmUtils();
    }

    @Override
    public IInstallToastHelper getInstallToastHelper() {
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getNotificationType() {
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getIncentiveType() {
        List<IMaterialLoaderType> types = new ArrayList<>();
        types.add(KvRewardLoaderType.getRewardLoaderType(this));
        return types;
    }

    @Override
    public List<IMaterialLoaderType> getDrawType() {
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getPopupType() {
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getStripType() {
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getSplashType() {
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getEmbeddedType() {
        return null;
    }

    @Override
    public String getName() {
        return "klevin";
    }

    @Override
    public String getVersion() {
        return KlevinManager.getVersion();
    }

    @Override
    public boolean initialize(final Context context, IPlatformUniform uniform) {
        platformUniform = uniform;
        // The init runs after initialize has returned, and its result is ignored, so true is
        // returned whatever the SDK outcome.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                KlevinConfig.Builder builder = new KlevinConfig.Builder()
                        .appId(appId)
                        .networkType(0);
                KlevinConfig klevinConfig = builder.build();
                KlevinManager.init(context, klevinConfig, new InitializationListener() {
                    @Override public void onSuccess() {}
                    @Override public void onError(int errorCode, String message) {}
                    @Override public void onIdentifier(boolean available, String identifier) {}
                });
            }
        });
        return true;
    }
}
