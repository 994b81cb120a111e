package com.daltedex;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.business.config.SettingId;
import com.daltedex.business.utils.SettingsStore;
import com.daltedex.eden.Session;

/**
 * This install's session with the activation service: an id made once and kept in bbase's settings.
 */
public class EdenSession implements Session {

    private final String edenId;

    public EdenSession(Context context) {
        SettingsStore settings = SettingsStore.getInstance(context);
        String id = settings.getString(SettingId.EDEN_ID);
        // On a missing or empty id, a random UUID is made once and stored, so later sessions reuse
        // it.
        if (TextUtils.isEmpty(id)) {
            id = DeviceInfo.generateId();
            settings.putString(SettingId.EDEN_ID, id);
        }
        // Fixed for this object's life, even if the stored setting changes later.
        edenId = id;
    }

    @Override
    public String getEdenId() {
        return edenId;
    }
}
