/*
 * Builds one JSON string on a background thread from the BaseAppInfo getters. It then posts that
 * string to the callback on the main thread, and the callback receives null when the build fails.
 */
package com.daltedex;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Gathers the app's information off the main thread and hands it to the callback as JSON, with the
 * label that the request was made under.
 */
class AppInfoAsyncTask extends AsyncTask<Void, Void, String> {

    private final BaseAppInfo appInfo;
    private final ResultCallback callback;
    private final String label;

    AppInfoAsyncTask(BaseAppInfo appInfo, ResultCallback callback, String label) {
        this.appInfo = appInfo;
        this.callback = callback;
        this.label = label;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Any exception from a getter or from JSONObject.put ends the whole build; put accepts a
        // null value by leaving that key out.
        try {
            return new JSONObject()
                    .put("label", label)
                    .put("package", appInfo.getPackageName())
                    .put("version", appInfo.getVersionName())
                    .put("device_id", appInfo.getDeviceId())
                    .put("persistent_id", appInfo.getPersistentId())
                    .put("channel", appInfo.getChannel())
                    .put("app_channel", appInfo.getAppChannel())
                    .put("signature", appInfo.getAppSignature())
                    .put("vendor", appInfo.getVendor())
                    .put("app_key", appInfo.getAppKey())
                    .put("extra_id", appInfo.getExtraId())
                    .toString();
        } catch (Exception e) {
            // This null reaches onResult, so callbacks must handle a missing result.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // With a null callback the task still does the background work but delivers nothing.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
