package com.tencent.klevin.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.klevin.protocol.logreport.nano.Logreport;

/**
 * The log report thread of {@link LogCacheManager}: 1 caches an item, 2 uploads a batch of the cache
 * (and schedules the next while items remain), 4 uploads an item at once.
 */
class LogReportHandler extends Handler {

    LogReportHandler(Looper looper) {
        super(looper);
    }

    /**
     * All messages run one at a time on this handler's looper, so caching and uploading never
     * overlap. Any other what value is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LogCacheManager.addToCache((Logreport.MsgItem) msg.obj);
                break;
            case 2:
                // Cleared first, since this delayed upload has now run.
                LogCacheManager.delayedUploadPending = false;
                LogCacheManager.uploadBatch();
                // The cache drains one batch per interval until it is empty.
                if (!LogCacheManager.cacheList.isEmpty()) {
                    LogCacheManager.scheduleDelayedUpload();
                }
                break;
            case 4:
                LogCacheManager.uploadNow((Logreport.MsgItem) msg.obj);
                break;
        }
    }
}
