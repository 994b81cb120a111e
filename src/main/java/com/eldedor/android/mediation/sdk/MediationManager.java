/*
 * Singleton that ties the platforms to the ad spaces. init reads the asset, builds one Space per
 * entry and registers each started platform's loader types by name. requestMaterial then creates a
 * Request that walks the space's sources, each through a LoadImpl, until one loads into the
 * space's cache or none is left. The fetch methods take materials back out of that cache,
 * errorCodes keeps each space's last failure, and deposits hand popup materials to their host
 * activity by timestamp. The maps are guarded by the instance's lock, LoadImpl callbacks can
 * arrive on platform loopers, and app callbacks are posted to the main thread.
 */
package com.eldedor.android.mediation.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISplashMaterial;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.IPlatformUniform;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.tracking.Adm;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loads the materials of the ad spaces from their configured platforms and keeps them until they
 * are fetched. The platforms and the ad spaces come from the asset eldedor_mediation_init_config:
 * a space lists its sources in order, each a loader type of a platform and a placement, and the
 * first source that loads wins.
 */
public class MediationManager {
    private static final String TAG = "MediationManager";
    public static final String INIT_CONFIG_ASSET = "eldedor_mediation_init_config";

    /** Where the mediation layer records its own data; set by the business that runs it. */
    public static DataCollect sDataCollect;

    /**
     * Created when the class loads, but empty until init runs.
     */
    private static final MediationManager instance = new MediationManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by loader type name across all platforms; a later type with the same name replaces an
     * earlier one.
     */
    private final Map<String, IMaterialLoaderType> loaderTypes = new HashMap<>();
    private final Map<Integer, Space> spaces = new HashMap<>();
    /**
     * Each list keeps load order, so fetch takes the oldest material first.
     */
    private final Map<Integer, List<IMaterial>> cache = new HashMap<>();
    /**
     * One current Request per space; a new request for the space replaces the old one, whose end
     * is then ignored.
     */
    private final Map<Integer, Request> requests = new HashMap<>();
    private final Map<Integer, MaterialErrorCode> errorCodes = new HashMap<>();
    /**
     * Keyed by the System.nanoTime value that PopupMaterialImpl puts in the activity's intent.
     */
    private final Map<Long, IMaterial> deposits = new HashMap<>();
    private Context context;
    /**
     * Incremented under the lock for each request, so the first request gets 1; passed to each
     * LoadImpl as req.
     */
    private int requestCount;

    public static MediationManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /** Reads the init config and starts its platforms; a platform whose config fails is left out. */
    public synchronized void init(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        // A second init clears types and spaces, but not the cache, pending requests or error
        // codes.
        loaderTypes.clear();
        spaces.clear();
        try {
            // A missing asset or bad JSON is only logged; spaces parsed before a bad entry stay,
            // and then no platform is started.
            JSONObject config = new JSONObject(readAsset(context, INIT_CONFIG_ASSET));
            JSONArray spaceArray = config.optJSONArray("spaces");
            // Platforms receive an empty array when the config has no spaces.
            spaceArray = spaceArray != null ? spaceArray : new JSONArray();
            for (int i = 0; i < spaceArray.length(); i++) {
                Space space = new Space(spaceArray.getJSONObject(i));
                spaces.put(space.id, space);
            }
            JSONArray platformArray = config.optJSONArray("platforms");
            // Platforms start only after all spaces are read, so checkInitConfig sees the full
            // list.
            for (int i = 0; platformArray != null && i < platformArray.length(); i++) {
                initPlatform(platformArray.getJSONObject(i), spaceArray);
            }
        } catch (Exception e) {
            Log.e(TAG, "no mediation init config", e);
        }
    }

    private void initPlatform(JSONObject config, JSONArray spaceArray) {
        try {
            // The platform class is named in the config and built by its no-argument constructor;
            // a missing class or failed cast is caught below.
            IPlatform platform = (IPlatform) Class.forName(config.getString("class")).newInstance();
            // initialize runs only when the config check passes, and loader types are registered
            // only when both succeed; each platform gets its own Uniform.
            if (!platform.checkInitConfig(context, config, spaceArray) || !platform.initialize(context, new Uniform(platform))) {
                return;
            }
            for (List<IMaterialLoaderType> types : Arrays.asList(platform.getSplashType(), platform.getStripType(),
                    platform.getPopupType(), platform.getEmbeddedType(), platform.getIncentiveType(),
                    platform.getNotificationType(), platform.getDrawType())) {
                // A platform that returns null for a kind of material offers no loader types for
                // it.
                for (int i = 0; types != null && i < types.size(); i++) {
                    loaderTypes.put(types.get(i).getName(), types.get(i));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "platform left out: " + config, e);
        }
    }

    /** Loads a material for the space; the callback, if any, hears the end on the main thread. */
    public void requestMaterial(int space, LoadMaterialCallBack callback) {
        Request request;
        synchronized (this) {
            // An unknown space gives a Request with a null config, which ends at once with
            // UNKNOWN_SPACE.
            request = new Request(space, spaces.get(space), callback, ++requestCount);
            requests.put(space, request);
        }
        // Called outside the lock; next takes it only to look up a loader type.
        request.next();
    }

    /** Stops waiting for the space's load: its callback is not called. */
    public synchronized void finishRequest(int space) {
        // A load already running still finishes and still fills the cache; only the callback is
        // skipped.
        requests.remove(space);
    }

    public synchronized boolean hasCache(int space) {
        List<IMaterial> materials = cache.get(space);
        if (materials != null) {
            // Materials of any type count, and expired ones are skipped but not removed here.
            for (IMaterial material : materials) {
                if (!material.isExpired()) {
                    return true;
                }
            }
        }
        return false;
    }

    public ISplashMaterial fetchSplashMaterial(int space) {
        return fetch(space, ISplashMaterial.class);
    }

    public IStripMaterial fetchStripMaterial(int space) {
        return fetch(space, IStripMaterial.class);
    }

    public IPopupMaterial fetchPopupMaterial(int space) {
        return fetch(space, IPopupMaterial.class);
    }

    public IIncentiveMaterial fetchIncentiveMaterial(int space) {
        return fetch(space, IIncentiveMaterial.class);
    }

    /** All embedded materials of the space, or null for none. */
    public synchronized List<IEmbeddedMaterial> fetchEmbeddedMaterial(int space) {
        List<IEmbeddedMaterial> result = new ArrayList<>();
        // Calls fetch again until it finds none, so this drains every unexpired embedded material
        // of the space in load order.
        for (IEmbeddedMaterial material; (material = fetch(space, IEmbeddedMaterial.class)) != null; ) {
            result.add(material);
        }
        // Null, not an empty list, when nothing was found.
        return result.isEmpty() ? null : result;
    }

    /** Takes the oldest unexpired material of the type out of the cache; expired ones are dropped. */
    private synchronized <T> T fetch(int space, Class<T> type) {
        List<IMaterial> materials = cache.get(space);
        for (Iterator<IMaterial> it = materials != null ? materials.iterator() : null; it != null && it.hasNext(); ) {
            IMaterial material = it.next();
            if (material.isExpired()) {
                // Expired materials met before a match are dropped even when they are of another
                // type.
                it.remove();
                material.destroy();
            } else if (type.isInstance(material)) {
                it.remove();
                return type.cast(material);
            }
        }
        return null;
    }

    public synchronized void depositMaterial(long timestamp, IMaterial material) {
        // A second deposit under the same timestamp replaces the first.
        deposits.put(timestamp, material);
    }

    public synchronized IMaterial withDrawMaterial(long timestamp) {
        // Removes the entry, so a second withdrawal under the same timestamp gets null.
        return deposits.remove(timestamp);
    }

    public synchronized boolean isInternalSpace(int space) {
        Space config = spaces.get(space);
        // An unknown space counts as not internal.
        return config != null && config.internal;
    }

    /** The error of the space's last failed load; code 0 when its last load did not fail. */
    public synchronized MaterialErrorCode getMaterialErrorCode(int space) {
        MaterialErrorCode code = errorCodes.get(space);
        // Returns a new object each time the space has no recorded error.
        return code != null ? code : new MaterialErrorCode(0);
    }

    private synchronized void setErrorCode(int space, int code) {
        errorCodes.put(space, new MaterialErrorCode(code));
    }

    public void recordError(int space, String key, int code, String message) {
        // The error code is kept even when no DataCollect is set.
        setErrorCode(space, code);
        if (sDataCollect != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("ad_space", space);
            params.put("code", code);
            params.put("message", message);
            sDataCollect.recordInternalData(key, params);
        }
    }

    public void recordMaterialEvent(String event, IMaterial material, Map<String, Object> extra) {
        if (sDataCollect == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        if (extra != null) {
            // Extra keys go in first, so the material's ad_space, placement and ssp override extra
            // entries of the same name.
            params.putAll(extra);
        }
        // Other materials are recorded without space, placement or SSP id.
        if (material instanceof MaterialImpl) {
            params.put("ad_space", ((MaterialImpl) material).getMaterialSpace());
            params.put("placement", ((MaterialImpl) material).getPlacement());
            params.put("ssp", ((MaterialImpl) material).getSSPId());
        }
        sDataCollect.recordInternalData(event, params);
    }

    /** The asset's text. */
    public static String readAsset(Context context, String name) throws Exception {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The bytes are decoded only after all are read, so a UTF-8 character split across two
            // reads stays whole.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    public interface DataCollect {
        void recordInternalData(String key, Map<String, Object> params);
    }

    public static class MaterialErrorCode {
        /**
         * UNKNOWN_SPACE: the space has no config; NO_SOURCE: none of its loader names is
         * registered and no load was tried.
         */
        public static final int UNKNOWN_SPACE = 100;
        public static final int NO_SOURCE = 101;

        /**
         * 0 means the space's last load did not fail; other codes come from LoadImpl or the
         * platforms.
         */
        public final int errorCode;

        MaterialErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }

    private static class Space {
        final int id;
        final String template;
        final boolean internal;
        final boolean shownTopOnLS;
        final List<String[]> sources = new ArrayList<>();

        Space(JSONObject config) throws Exception {
            // id and sources are required, so a space without them throws and stops init's loop;
            // template is null when absent, and internal and lock_screen default to false.
            id = config.getInt("id");
            template = config.has("template") ? config.getString("template") : null;
            internal = config.optBoolean("internal");
            shownTopOnLS = config.optBoolean("lock_screen");
            JSONArray array = config.getJSONArray("sources");
            for (int i = 0; i < array.length(); i++) {
                JSONObject source = array.getJSONObject(i);
                // Each source is a pair of loader type name and placement.
                sources.add(new String[]{source.getString("loader"), source.getString("placement")});
            }
        }
    }

    /** One load of a space: its sources are tried in order until one loads. */
    private class Request implements LoadImpl.Callback {
        final int space;
        final Space config;
        final LoadMaterialCallBack callback;
        final int req;
        /**
         * Starts at -1 so that the first step in next moves to source 0.
         */
        int index = -1;
        /**
         * Set once any load has failed, so next keeps that load's error code instead of NO_SOURCE.
         */
        boolean failed;

        Request(int space, Space config, LoadMaterialCallBack callback, int req) {
            this.space = space;
            this.config = config;
            this.callback = callback;
            this.req = req;
        }

        void next() {
            // Unregistered loader names are skipped; for example, with sources a, b and c where a
            // is unregistered and b fails, the load goes on with c.
            while (config != null && ++index < config.sources.size()) {
                String[] source = config.sources.get(index);
                IMaterialLoaderType type;
                synchronized (MediationManager.this) {
                    type = loaderTypes.get(source[0]);
                }
                if (type != null) {
                    // The source index becomes the LoadImpl's outer group index, and the strip
                    // size is fixed; the return leaves the rest to the LoadImpl's callback.
                    type.createLoadImpl(index, source[1], StripSize.BANNER_320_50).load(context, space, req, this);
                    return;
                }
            }
            if (!failed) {
                // For example, a space whose only source failed with -2 keeps -2 as its error.
                setErrorCode(space, config == null ? MaterialErrorCode.UNKNOWN_SPACE : MaterialErrorCode.NO_SOURCE);
            }
            finish(false);
        }

        @Override
        public void onLoaded(LoadImpl loadImpl, IMaterial material) {
            // Attached before caching, so a fetched material already carries its space, template
            // and source.
            if (material instanceof MaterialImpl) {
                ((MaterialImpl) material).attach(space, config.template, config.shownTopOnLS, loadImpl);
            }
            synchronized (MediationManager.this) {
                List<IMaterial> materials = cache.get(space);
                if (materials == null) {
                    cache.put(space, materials = new ArrayList<>());
                }
                materials.add(material);
                // Clears the space's error, so getMaterialErrorCode then returns code 0.
                errorCodes.remove(space);
            }
            finish(true);
        }

        @Override
        public void onFailed(LoadImpl loadImpl, int errorCode, String message) {
            // Runs on the thread that reported the failure, and the next source starts from there.
            failed = true;
            setErrorCode(space, errorCode);
            next();
        }

        private void finish(final boolean success) {
            synchronized (MediationManager.this) {
                // A replaced or cancelled request ends silently, though any material it loaded
                // stays in the cache.
                if (requests.get(space) != this) {
                    return;
                }
                requests.remove(space);
            }
            if (callback != null) {
                // Posted to the main thread, since the load may end on a platform's looper.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onFinished();
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }
        }
    }

    /** The tracking handed to one platform. */
    private class Uniform implements IPlatformUniform {
        private final IPlatform platform;

        Uniform(IPlatform platform) {
            this.platform = platform;
        }

        @Override
        public void trackAdExpose(Object rawAd, IMaterial material) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("platform", platform.getName());
            // Format and app are added only when the platform has AdmUtils and it returns an Adm
            // for the raw ad.
            Adm adm = platform.getAdmUtils() != null ? platform.getAdmUtils().getAdm(rawAd) : null;
            if (adm != null) {
                extra.put("format", adm.getFormat());
                extra.put("app", adm.getApp());
            }
            recordMaterialEvent("SSP_EXPOSE", material, extra);
        }

        @Override
        public void trackAdClick(IMaterial material) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("platform", platform.getName());
            // Clicks carry only the platform name, with no Adm details.
            recordMaterialEvent("SSP_CLICK", material, extra);
        }
    }
}
