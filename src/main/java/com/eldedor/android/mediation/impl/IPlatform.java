package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * An ad network as the mediation layer uses it: its init config check, its start and the loader
 * types it offers for each kind of material (null for none).
 */
public interface IPlatform {

    /**
     * @param config         this platform's entry of the mediation init config
     * @param defaultConfigs the ad spaces of the mediation init config
     */
    boolean checkInitConfig(Context context, JSONObject config, JSONArray defaultConfigs);

    /**
     * uniform is how the platform reports exposes and clicks of its materials back to the
     * mediation layer.
     */
    boolean initialize(Context context, IPlatformUniform uniform);

    IAdmUtils getAdmUtils();

    IInstallToastHelper getInstallToastHelper();

    /**
     * Callers must null-check each list below before iterating, because a platform without that
     * kind returns null.
     */
    List<IMaterialLoaderType> getNotificationType();

    List<IMaterialLoaderType> getIncentiveType();

    List<IMaterialLoaderType> getDrawType();

    List<IMaterialLoaderType> getPopupType();

    List<IMaterialLoaderType> getStripType();

    List<IMaterialLoaderType> getSplashType();

    List<IMaterialLoaderType> getEmbeddedType();

    String getName();

    String getVersion();
}
