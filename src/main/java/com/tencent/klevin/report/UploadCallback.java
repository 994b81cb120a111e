package com.tencent.klevin.report;

import android.util.Log;

/**
 * Takes on the log level, batch size and upload interval that the log server answers with.
 */
class UploadCallback implements LogReporter.LogReportCallback {

    @Override
    public void onSuccess(int logLevel, int uploadNum, int intervalTime) {
        // The log level is taken as sent; batch size and interval only when positive.
        LogCacheManager.realtimeLogLevel = logLevel;
        if (uploadNum > 0) {
            LogCacheManager.batchSize = uploadNum;
        }
        if (intervalTime > 0) {
            // Seconds to milliseconds: 30 becomes 30000.
            LogCacheManager.delayMillis = intervalTime * 1000;
        }
    }

    @Override
    public void onError(int errCode, String msg) {
        Log.e("KLEVINSDK_FullLink", "log upload failed: " + errCode + " " + msg);
    }
}
