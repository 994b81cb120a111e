/*
 * Sends a log report to the test or production log endpoint as a serialized POST body, and adapts
 * the HTTP result to a LogReportCallback through LogUploadCallback.
 */
package com.tencent.klevin.report;

import com.tencent.klevin.SdkContext;
import com.tencent.klevin.net.HttpClient;
import com.tencent.klevin.net.http.HttpRequest;
import com.tencent.klevin.net.http.Request;
import com.tencent.klevin.codec.message.MessageSerializer;
import com.tencent.klevin.protocol.logreport.nano.Logreport;

public class LogReporter {
  /**
   * 日志上报接口
   */
  public static void reportLog(Logreport.SDKReportLogCgiReq value, LogReportCallback listener) {
    String apiHost;
    if (SdkContext.getInstance().getInitConfig().isTestEnv()) {
      apiHost = "https://test.api.logs.example/";
    } else {
      apiHost = "https://api.logs.example/";
    }
    String apiPath = "api/v1/sdk/log_report";
    String url = apiHost + apiPath;
    HttpRequest req = new HttpRequest(url, Request.POST, MessageSerializer.toByteArray(value));
    HttpClient.getInstance().sendRequest(req, 3, new LogUploadCallback(listener));
  }

  /**
   * Receives the outcome of one upload: onSuccess carries the level, count and interval values
   * from the server response, onError a negative code set by LogUploadCallback.
   */
  public interface LogReportCallback {
    /**
     * @param logLevel     日志上报级别
     * @param uploadNum    上报数量
     * @param intervalTime 上报间隔时间
     */
    void onSuccess(int logLevel, int uploadNum, int intervalTime);

    void onError(int errCode, String msg);

  }

}
