/*
 * Turns the HTTP result of a log upload into calls on a LogReportCallback, which may be null.
 */
package com.tencent.klevin.report;

import android.util.Log;

import com.tencent.klevin.net.HttpCallback;
import com.tencent.klevin.net.http.Request;
import com.tencent.klevin.net.http.Response;
import com.tencent.klevin.protocol.logreport.nano.Logreport;

final class LogUploadCallback implements HttpCallback {

  final LogReporter.LogReportCallback listener;

  LogUploadCallback(LogReporter.LogReportCallback listener) {
    this.listener = listener;
  }

  @Override
  public void onResponse(Request req, Response response) {
    try {
      Logreport.SDKReportLogCgiResponse cgiResponse = Logreport.SDKReportLogCgiResponse.parseFrom(response.getBodyBytes());
      // A body that parses to null reports -2.
      if (cgiResponse == null) {
        Log.e("KLEVINSDK_FullLink", "FullLinkLogUploader code: " + response.getStatusCode());
        if (listener != null) {
          listener.onError(-2, "response body is null");
        }
      } else if (cgiResponse.code == 0) {
        if (null != listener) {
          listener.onSuccess(cgiResponse.logLevel, cgiResponse.uploadNum, cgiResponse.intervalTime);
        }
      } else {
        Log.e("KLEVINSDK_FullLink", "FullLinkLogUploader code: " + cgiResponse.code);
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (listener != null) {
        listener.onError(-1, e.toString());
      }
    }
  }

  @Override
  public void onFailure(Exception e) {
    if (listener != null) {
      listener.onError(-1, e.toString());
    }
  }
}
