/*
 * Loads the ad configuration at startup and fetches a fresh copy from the server. init reads a
 * cached cloud config first and, if that is missing, empty or fails to parse, a default config
 * file created from a bundled asset on first use; both paths feed AdConfigStore.parseConfig.
 * requestCloudConfig sends an asynchronous GET whose callback stores the result in the cloud file,
 * so a later init prefers it over the default.
 */
package com.tencent.klevin.config;

import android.content.Context;
import android.util.Log;

import com.tencent.klevin.SdkContext;
import com.tencent.klevin.net.HttpClient;
import com.tencent.klevin.net.http.HttpRequest;
import com.tencent.klevin.net.http.Request;
import com.tencent.klevin.utils.DeviceUtils;
import com.tencent.klevin.utils.FileUtils;
import com.tencent.klevin.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConfigManager {

  private static volatile ConfigManager instance;

  private ConfigManager() {
  }

  public static ConfigManager getInstance() {
    if (instance == null) {
      synchronized (ConfigManager.class) {
        if (instance == null) {
          instance = new ConfigManager();
        }
      }
    }
    return instance;
  }

  /**
   * Copies the bundled asset in 1024-byte chunks; if the asset cannot be opened or createFile
   * returns false, nothing is written and any IOException is swallowed, leaving the later load
   * with no readable file.
   */
  private void copyDefaultConfig(Context context, File file) {
    InputStream is = null;
    FileOutputStream fos = null;
    try {
      is = context.getResources().getAssets().open("klevin/AdConfig");
      if (FileUtils.createFile(file)) {
        fos = new FileOutputStream(file);
        int len = -1;
        byte[] buffer = new byte[1024];
        while ((len = is.read(buffer)) > 0) {
          fos.write(buffer, 0, len);
        }
        fos.flush();
      }
    } catch (IOException e) {
      // ignored
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
        }
      }
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
        }
      }
    }
  }

  /**
   * Returns false for an absent or empty file without touching the store, otherwise the parse
   * result.
   */
  private boolean loadConfigFile(String path) {
    String config = FileUtils.readFile(path);
    if (StringUtils.isEmpty(config)) {
      return false;
    }
    return AdConfigStore.getInstance().parseConfig(config);
  }

  private void loadLocalConfig(Context context) {
    String configPath = context.getExternalFilesDir("").getPath() +
        File.separator + "klevin/.AdConfigCloud";
    // The cloud copy wins when it parses; a failed parse falls through to the default file.
    if (loadConfigFile(configPath)) {
      return;
    }
    configPath = context.getExternalFilesDir("").getPath() +
        File.separator + "klevin/AdConfig";
    File configFile = new File(configPath);
    if (!configFile.exists()) {
      copyDefaultConfig(context, configFile);
    }
    // Result ignored; if this also fails, the store keeps its earlier or constructor values.
    loadConfigFile(configPath);
  }

  public boolean init(Context context) {
    loadLocalConfig(context);
    // With no config loaded, the total status default of 1 makes this true.
    return AdConfigStore.getInstance().isAdEnabled();
  }

  public void requestCloudConfig() {
    String apiHost;
    if (SdkContext.getInstance().getInitConfig().isTestEnv()) {
      apiHost = "https://test.api.config.example/";
    } else {
      apiHost = "https://api.config.example/";
    }
    String apiPath = "api/ad_conf/read";
    String sdkVersion = "2.0.0.21";
    String url = apiHost + apiPath +
        "?os=" + "android" +
        "&osv=" + DeviceUtils.getOsVersion() +
        "&sdk_ver=" + sdkVersion +
        "&brand=" + DeviceUtils.getBrand() +
        "&model=" + DeviceUtils.getModel() +
        "&media_app_id=" + SdkContext.getInstance().getInitConfig().getAppId()
        ;
    Log.i("KLEVINSDK_DefaultConfig", "cloudCtrlUrl:" + url);
    HttpRequest request = new HttpRequest(url, null, Request.GET);
    // Handled asynchronously, so this returns before the store changes.
    HttpClient.getInstance().sendRequest(request, new ConfigResponseCallback(this));
  }
}
