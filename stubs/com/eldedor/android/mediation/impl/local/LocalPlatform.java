// Stand-in for an ad network and its adapter, which can't be had here. It serves splash, strip
// (banner), popup and embedded (native) materials built from the local creative data file that its
// init config names (section "local" of assets/standin/creatives.json): a placement is a key of that
// section, and a placement without a creative has no fill.
package com.eldedor.android.mediation.impl.local;

import android.content.Context;
import android.os.Looper;

import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.BaseMaterialLoaderType;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.IPlatformUniform;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.tracking.Adm;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class LocalPlatform implements IPlatform {
    public static final int SSP_ID = 900;
    public static final int ERROR_NO_FILL = 3;

    static IPlatformUniform uniform;
    static JSONObject creatives = new JSONObject();

    @Override
    public boolean checkInitConfig(Context context, JSONObject config, JSONArray defaultConfigs) {
        try {
            creatives = new JSONObject(MediationManager.readAsset(context, config.getString("creatives"))).getJSONObject("local");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean initialize(Context context, IPlatformUniform platformUniform) {
        uniform = platformUniform;
        return true;
    }

    @Override
    public IAdmUtils getAdmUtils() {
        return new IAdmUtils() {
            @Override
            public Adm getAdm(Object rawMaterial) {
                if (!(rawMaterial instanceof JSONObject)) {
                    return null;
                }
                JSONObject creative = (JSONObject) rawMaterial;
                return new Adm.Builder().format(creative.optString("format")).app(creative.optString("packageName")).ext(creative).build();
            }
        };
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
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getDrawType() {
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getPopupType() {
        return loader("local_popup", IMaterialLoaderType.TYPE_POPUP);
    }

    @Override
    public List<IMaterialLoaderType> getStripType() {
        return loader("local_strip", IMaterialLoaderType.TYPE_STRIP);
    }

    @Override
    public List<IMaterialLoaderType> getSplashType() {
        return loader("local_splash", IMaterialLoaderType.TYPE_SPLASH);
    }

    @Override
    public List<IMaterialLoaderType> getEmbeddedType() {
        return loader("local_native", IMaterialLoaderType.TYPE_EMBEDDED);
    }

    @Override
    public String getName() {
        return "local";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    private List<IMaterialLoaderType> loader(String name, int type) {
        return Collections.<IMaterialLoaderType>singletonList(new BaseMaterialLoaderType(this, name, type) {
            @Override
            public LoadImpl createLoadImpl(int outerGroupIndex, String placement, StripSize size) {
                return new LocalLoadImpl(outerGroupIndex, placement, this, size);
            }
        });
    }

    private static class LocalLoadImpl extends LoadImpl {
        private final StripSize size;

        LocalLoadImpl(int outerGroupIndex, String placement, IMaterialLoaderType type, StripSize size) {
            super(outerGroupIndex, placement, type);
            this.size = size;
        }

        @Override
        public Looper getLooper() {
            return Looper.getMainLooper();
        }

        @Override
        public int getSSPId() {
            return SSP_ID;
        }

        /**
         * A real ad network fetches its creative over the network, but this stub answers at once
         * from the creative data file read in checkInitConfig. The req argument is ignored, and
         * timeouts are switched off below, so a load either fills or fails straight away and never
         * times out.
         */
        @Override
        public void requestMediation(Context context, int req) {
            JSONObject creative = creatives.optJSONObject(mPlacement);
            if (creative == null) {
                onLoadFailed(ERROR_NO_FILL, "no fill for placement " + mPlacement);
                return;
            }
            switch (mMaterialLoaderType.getMaterialType()) {
                case IMaterialLoaderType.TYPE_SPLASH:
                    onLoadSucceed(new LocalMaterials.Splash(context, creative));
                    break;
                case IMaterialLoaderType.TYPE_STRIP:
                    onLoadSucceed(new LocalMaterials.Strip(context, creative, size));
                    break;
                default:
                    onLoadSucceed(new LocalMaterials.Native(context, creative));
                    break;
            }
        }

        @Override
        public boolean supportEcpmUpdate() {
            return false;
        }

        @Override
        public boolean supportTimeOut() {
            return false;
        }

        @Override
        public void onTimeOut() {
        }

        @Override
        public long getMaxTimeOutTime() {
            return 0;
        }
    }
}
