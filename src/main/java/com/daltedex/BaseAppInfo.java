/*
 * Describes the host app to the rest of the SDK. Subclasses supply the context, secrets, vendor
 * and app key, and every other value is derived from the Context through DeviceInfo, PackageUtils
 * and SignatureUtils. Every non-abstract getter except getExtraId calls getContext, so a subclass
 * must return a usable Context before any of them is called. The one piece of state is an id
 * generated once and kept in private SharedPreferences.
 */
package com.daltedex;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.daltedex.business.StringDecoder;

public abstract class BaseAppInfo {

    public abstract Context getContext();

    public abstract String getSecretKey();

    public abstract String getSecret();

    public String getDeviceId() {
        return DeviceInfo.getDeviceId(getContext());
    }

    public String getPackageName() {
        return getContext().getPackageName();
    }

    public String getChannel() {
        return PackageUtils.getChannel(getContext(), getPackageName());
    }

    public String getVersionName() {
        // An empty or null version name becomes "", so callers never receive null from this
        // getter.
        String versionName = DeviceInfo.getVersionName(getContext());
        if (TextUtils.isEmpty(versionName)) {
            return "";
        }
        return versionName;
    }

    public String getAppSignature() {
        return SignatureUtils.getSignature(getContext());
    }

    public abstract String getVendor();

    /**
     * Defaults to null; subclasses may override it to supply an id.
     */
    public String getExtraId() {
        return null;
    }

    public abstract String getAppKey();

    /**
     * Falls back to the manifest meta channel unless a subclass overrides it.
     */
    public String getAppChannel() {
        return getMetaChannel();
    }

    /**
     * The preference file name and key are fixed for the process, so every instance reads and
     * writes the same stored id.
     */
    private static final String PREFS_NAME = StringDecoder.decode("");
    private static final String KEY_PERSISTENT_ID = StringDecoder.decode("");

    // Generates the id once and keeps it in the preferences afterwards
    public String getPersistentId() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String persistentId;
        // Presence of the key decides, not the value, so an existing id is returned unchanged and
        // a new one is generated only when the key is absent.
        if (sharedPreferences.contains(KEY_PERSISTENT_ID)) {
            persistentId = sharedPreferences.getString(KEY_PERSISTENT_ID, null);
        } else {
            persistentId = DeviceInfo.generateId();
            // commit writes to disk before returning, so the new id persists even if the process
            // ends right after this call.
            sharedPreferences.edit().putString(KEY_PERSISTENT_ID, persistentId).commit();
        }
        return persistentId;
    }

    public String getMetaChannel() {
        return PackageUtils.getMetaChannel(getContext(), getPackageName());
    }

}
