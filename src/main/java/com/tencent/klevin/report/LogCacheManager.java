/*
 * Collects log and report entries, posts them to a background handler, and uploads them to the log
 * service. logLocal and reportRealTime filter by level, build a MsgItem and post it to the
 * handler; addToCache keeps a bounded queue and requests a single delayed message, and uploadBatch
 * drains up to batchSize entries per call. The handler is created lazily on one lowest-priority
 * thread and receives every message; the static cache and pending flag are the shared state.
 */
package com.tencent.klevin.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.tencent.klevin.SdkContext;
import com.tencent.klevin.protocol.logreport.nano.Logreport;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LogCacheManager {
  private static volatile Handler handler;
  /*缓存本地上报定义*/
  static int batchSize = 30;
  static List<Logreport.MsgItem> cacheList = new LinkedList<>();
  /**
   * True once a delayed message has been posted; scheduleDelayedUpload posts only while this is
   * false.
   */
  static volatile boolean delayedUploadPending = false;
  private static boolean delayedUploadEnabled = true; // false不主动延时上报 true 开启延时上报
  static int delayMillis = 10000;
  /**
   * Highest level accepted: levels 0 to 4 pass isLevelEnabled, 5 and above are dropped.
   */
  static int realtimeLogLevel = 4;

  private static Logreport.MsgItem buildMsgItem(String module, String requestID, String cmd,
                                        String resultCode, String resultMsg, String param,
                                        int logLevel, String msg, String reportState, Sspservice.Position positions,
                                        int costTime) {
    Logreport.MsgItem msgItem = new Logreport.MsgItem();
    msgItem.module = module;
    msgItem.requestId = requestID;
    msgItem.cmd = cmd;
    msgItem.resultCode = resultCode;
    msgItem.errMsg = resultMsg;
    msgItem.param = param;
    msgItem.logLevel = logLevel;
    msgItem.message = msg;
    msgItem.msgTimestamp = System.currentTimeMillis();
    msgItem.reportState = reportState;
    msgItem.positions = positions;
    msgItem.costTime = costTime;
    return msgItem;
  }

  /**
   * Local entries always post with what=1 and carry fixed values: module "Log", result code "0",
   * no position.
   */
  public static void logLocal(String cmd, String msg, int logLevel) {
    try {
      if (!isLevelEnabled(logLevel)) {
        return;
      }
      sendMessage(buildMsgItem("Log",
          "",
          cmd,
          "0",
          "",
          "",
          logLevel,
          msg,
          "",
          null,
          0));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  public static void reportRealTime(String module, String requestID, String cmd,
                                    int resultCode, String resultMsg, String param,
                                    int logLevel, String msg, String reportState, Sspservice.Position positions,
                                    int costTime) {
    // Skipped entirely when reporting is disabled, unlike logLocal, which checks only the level.
    if (!SdkContext.getInstance().isReportEnabled()) {
      return;
    }
    try {
      if (!isLevelEnabled(logLevel)) {
        return;
      }
      Logreport.MsgItem msgItem = buildMsgItem(module, requestID, cmd, String.valueOf(resultCode), resultMsg, param, logLevel, msg, reportState, positions, costTime);
      Log.i("KLEVINSDK_FullLink", String.format("reportCgiRealTime: module:%s requestID:%s cmd:%s resultCode:%d resultMsg:%s param:%s msg:%s reportState:%s costTime:%d", module, requestID, cmd, resultCode, resultMsg, param, msg, reportState, costTime));
      sendRealTime(msgItem);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static void uploadList(List<Logreport.MsgItem> uploadList) {
    uploadLogs(uploadList, false);
  }

  /**
   * Does nothing for a null or empty list; otherwise wraps all entries with environment, app and
   * device info into one request.
   */
  private static void uploadLogs(List<Logreport.MsgItem> uploadList, boolean batch) {
    if (uploadList == null || uploadList.size() == 0) {
      return;
    }
    Logreport.SDKReportLogCgiReq cgiReq = new Logreport.SDKReportLogCgiReq();
    cgiReq.bizId = String.valueOf(1);
    cgiReq.env = SdkContext.getInstance().getInitConfig().isTestEnv() ? "dev" : "prod";
    cgiReq.msg = uploadList.toArray(new Logreport.MsgItem[uploadList.size()]);
    cgiReq.app = SdkContext.getInstance().getApp();
    cgiReq.device = SdkContext.getInstance().getDevice();
    LogReporter.reportLog(cgiReq, new UploadCallback());
  }

  synchronized static void addToCache(Logreport.MsgItem msgItem) {
    // Caps the queue: once it holds more than 1000 entries the oldest is removed before the add,
    // so it tops out at 1001.
    if (cacheList.size() > 1000) {
      cacheList.remove(0);
      Log.d("KLEVINSDK_FullLink", "===add2CgiCacheList=== reportCacheList limit ,remove");
    }
    cacheList.add(msgItem);
    // A delayed upload is requested after each add; the call does nothing while one is pending.
    scheduleDelayedUpload();
  }

  private static void sendRealTime(Logreport.MsgItem msgItem) {
    if (handler == null) {
      initHandler();
    }
    Message message = handler.obtainMessage();
    // Level 0 items post with what=4, all others with what=1, the code sendMessage uses.
    message.what = (msgItem.logLevel == 0) ? 4 : 1;
    message.obj = msgItem;
    handler.sendMessage(message);
  }

  private static boolean isLevelEnabled(int logLevel) {
    return logLevel <= realtimeLogLevel;
  }

  private static void sendMessage(Logreport.MsgItem msgItem) {
    if (handler == null) {
      initHandler();
    }
    Message message = handler.obtainMessage();
    message.what = 1;
    message.obj = msgItem;
    handler.sendMessage(message);
  }

  static void uploadNow(Logreport.MsgItem msgItem) {
    Log.d("KLEVINSDK_FullLink", "===uploadWithCgiNow=== ");
    uploadList(Collections.singletonList(msgItem));
  }

  /**
   * Synchronized with a recheck so concurrent callers that saw a null handler start only one
   * thread.
   */
  private static synchronized void initHandler() {
    if (handler != null) {
      return;
    }
    HandlerThread handlerThread = new HandlerThread("LOG_REPORT", Process.THREAD_PRIORITY_LOWEST);
    handlerThread.start();
    handler = new LogReportHandler(handlerThread.getLooper());
  }

  static void scheduleDelayedUpload() {
    // Posts what=2 after delayMillis (10000 ms) only when none is pending, delayed uploads are on
    // and reporting is enabled; the flag is set before posting so later calls skip.
    if (!delayedUploadPending && delayedUploadEnabled) {
      if (!SdkContext.getInstance().isReportEnabled()) {
        return;
      }
      delayedUploadPending = true;
      Log.v("KLEVINSDK_FullLink", "send delayed");
      if (handler == null) {
        initHandler();
      }
      handler.sendEmptyMessageDelayed(2, delayMillis);
    }
  }

  /**
   * Synchronized like addToCache, so copying and removing entries happen as one step.
   */
  synchronized static void uploadBatch() {
    List<Logreport.MsgItem> uploadCache = new ArrayList<>();
    // Strictly greater: with 45 cached, the first 30 go and 15 remain; with exactly 30, all go.
    // Clearing the subList removes them from the live list.
    if (cacheList.size() > batchSize) {
      uploadCache.addAll(cacheList.subList(0, batchSize));
      cacheList.subList(0, batchSize).clear();
    } else {
      uploadCache.addAll(cacheList);
      cacheList.clear();
    }
    Log.d("KLEVINSDK_FullLink", "===uploadWithCgiBatch=== length:" + uploadCache.size());
    uploadLogs(uploadCache, true);
  }

}
