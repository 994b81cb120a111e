/*
 * Handles the cloud config response: accepts it only when the envelope's code is 0, then writes
 * the nested conf string to the cloud config file and parses it into AdConfigStore. Any other code
 * is logged with the server message.
 */
package com.tencent.klevin.config;

import android.util.Log;

import com.tencent.klevin.SdkContext;
import com.tencent.klevin.net.HttpCallback;
import com.tencent.klevin.net.http.Request;
import com.tencent.klevin.net.http.Response;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.utils.FileUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigResponseCallback implements HttpCallback {
  private final static String TAG = "KLEVINSDK_DefaultConfig";

  final ConfigManager configManager;

  ConfigResponseCallback(ConfigManager configManager) {
    this.configManager = configManager;
  }

  @Override
  public void onResponse(Request call, Response response) {
    try {
      String configStr = response.getBodyString();
      Log.i(TAG, "config: " + configStr);
      JSONObject jsonObject = new JSONObject(configStr);
      // A missing code reads as -1 and is treated as an error.
      int code = jsonObject.optInt("code", -1);
      if (code == 0) {
        JSONObject jsonData = jsonObject.getJSONObject("data");
        if (jsonData != null) {
          // These get calls throw JSONException when a key is absent, which the catch below turns
          // into a logged, otherwise ignored response.
          String matchRule = jsonData.getString("match_rule");
          String confName = jsonData.getString("confName");
          ARMLog.s(TAG, "match_rule: " + matchRule + ", confName: " + confName);
          String config = jsonData.getString("conf");
          String configPath = SdkContext.getInstance().getContext().getExternalFilesDir("").getPath() +
              File.separator + "klevin/.AdConfigCloud";
          // Written before parsing, so a conf that fails to parse is still saved; at the next
          // start loadLocalConfig rejects it and falls back to the default file.
          FileUtils.writeFile(config.getBytes(), configPath, false);
          AdConfigStore.getInstance().parseConfig(config);
        }
      } else {
        ARMLog.e(TAG, "code=" + code + ", msg=" + jsonObject.optString("msg"));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onFailure(Exception e) {
    e.printStackTrace();
  }
}
