/*
 * Holds the ad configuration parsed from a JSON string and answers per-template and per-placement
 * questions from it. parseConfig fills three parts of shared state: scalar settings, status
 * objects with a master switch and per-placement switches, and a list of strategies that map
 * template ids to display settings. The per-template getters find a strategy by linear search and
 * fall back to fixed defaults when none matches or a value is out of range. Until a parse
 * succeeds, every answer comes from the constructor defaults, so ads read as enabled.
 */
package com.tencent.klevin.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigStore {

  /**
   * Lazily created singleton; volatile so the double-checked lock in getInstance publishes a fully
   * constructed object.
   */
  private static volatile AdConfigStore instance;

  private List<AdStrategy> strategies;
  private SiteStatus siteStatus;
  private SdkConfig sdkConfig;
  /**
   * -1 means not yet set; parseConfig copies the SDK downloader value here only while it is still
   * -1, so the first parsed value stays for the life of the process.
   */
  private int apkDownloaderMode;
  /**
   * Starts at 24*60*60 = 86400 and is replaced by request_interval, or the same default, on every
   * parse.
   */
  private long requestInterval;

  private AdConfigStore() {
    requestInterval = 24 * 60 * 60;
    apkDownloaderMode = -1;
    sdkConfig = new SdkConfig();
    siteStatus = new SiteStatus();
    strategies = new ArrayList<>();
  }

  public static AdConfigStore getInstance() {
    if (instance == null) {
      synchronized (AdConfigStore.class) {
        if (instance == null) {
          instance = new AdConfigStore();
        }
      }
    }
    return instance;
  }

  /**
   * Returns the first strategy whose id list contains the template id, so an id listed in two
   * strategies resolves to the earlier one; null when none match.
   */
  private AdStrategy findStrategy(long templateId) {
    for (AdStrategy strategy : strategies) {
      if (strategy.templateIds.contains(templateId)) {
        return strategy;
      }
    }
    return null;
  }

  public int getClickArea(long templateId) {
    int defVal = 1;
    AdStrategy strategy = findStrategy(templateId);
    // Only 0, 1 and 2 pass; a stored 3 or -1 yields the default 1, as does a missing strategy.
    if (strategy != null && strategy.clickArea >= 0 && strategy.clickArea <= 2) {
      return strategy.clickArea;
    }
    return defVal;
  }

  /**
   * Returns true on success and false on any exception. Objects absent from the JSON leave their
   * previous values in place, while the strategy list is always cleared and rebuilt.
   */
  public boolean parseConfig(String config) {
    try {
      JSONObject configJson = new JSONObject(config);
      requestInterval = configJson.optLong("request_interval", 24 * 60 * 60);
      JSONObject sdkObj = configJson.optJSONObject("klevinsdk");
      if (sdkObj != null) {
        sdkConfig.configVersion = sdkObj.optString("config_ver");
        sdkConfig.totalStatus = sdkObj.optInt("ad_total_status", 1);
        sdkConfig.apkDownloader = sdkObj.optInt("ad_apk_downloader", 1);
        sdkConfig.fileLogLevel = sdkObj.optInt("file_log_level", 4);
      }
      if (apkDownloaderMode == -1) {
        apkDownloaderMode = sdkConfig.apkDownloader;
      }
      JSONObject siteObj = configJson.optJSONObject("ad_site_status");
      if (siteObj != null) {
        siteStatus.splashStatus = siteObj.optInt("ad_splash", 1);
        siteStatus.rewardStatus = siteObj.optInt("ad_reward", 1);
        siteStatus.interstitialStatus = siteObj.optInt("ad_interstial", 1);
      }
      JSONArray strategyArr = configJson.optJSONArray("ad_strategy");
      // Cleared first, so a config without ad_strategy removes all strategies; if a template id
      // later fails getLong, the exception keeps only the strategies added before it and the
      // method returns false.
      strategies.clear();
      if (strategyArr != null && strategyArr.length() > 0) {
        for (int i = 0; i < strategyArr.length(); i++) {
          JSONObject strategyObj = strategyArr.optJSONObject(i);
          if (strategyObj != null) {
            AdStrategy strategy = new AdStrategy();
            JSONArray templIdArr = strategyObj.optJSONArray("teamplate");
            if (templIdArr != null && templIdArr.length() > 0) {
              for (int j = 0; j < templIdArr.length(); j++) {
                // Unlike the opt reads around it, getLong throws on a non-numeric entry.
                long templId = templIdArr.getLong(j);
                strategy.templateIds.add(templId);
              }
            }
            strategy.skipTime = strategyObj.optInt("skip_time", 5);
            strategy.skipShowTime = strategyObj.optInt("skip_show_time", 3);
            strategy.adInfoType = strategyObj.optInt("ad_info", 0);
            strategy.autoClick = strategyObj.optInt("auto_click", 0);
            strategy.clickArea = strategyObj.optInt("click_area", 1);
            strategies.add(strategy);
          }
        }
      }
      return true;
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public int getApkDownloaderMode() {
    return apkDownloaderMode;
  }

  public int getSkipShowTime(long templateId) {
    int defVal = 3;
    AdStrategy strategy = findStrategy(templateId);
    // Zero passes here, so a skip_show_time of 0 is returned as is; negatives give 3.
    if (strategy != null && strategy.skipShowTime >= 0) {
      return strategy.skipShowTime;
    }
    return defVal;
  }

  public int getSkipTime(long templateId) {
    int defVal = 5;
    AdStrategy strategy = findStrategy(templateId);
    // Unlike getSkipShowTime, zero is rejected: a skip_time of 0 falls back to 5.
    if (strategy != null && strategy.skipTime > 0) {
      return strategy.skipTime;
    }
    return defVal;
  }

  public long getRequestInterval() {
    return requestInterval;
  }

  public boolean isInterstitialAdEnabled() {
    return isAdEnabled() && siteStatus.interstitialStatus != 0;
  }

  /**
   * Master switch: a total status of 0 disables every placement, since each per-placement check
   * below calls this first.
   */
  public boolean isAdEnabled() {
    return sdkConfig.totalStatus != 0;
  }

  public boolean isRewardAdEnabled() {
    return isAdEnabled() && siteStatus.rewardStatus != 0;
  }

  public boolean isSplashAdEnabled() {
    return isAdEnabled() && siteStatus.splashStatus != 0;
  }

  /**
   * True only when the mode fixed on first parse is 0; the initial -1 counts as not disabled.
   */
  public boolean isApkDownloaderDisabled() {
    return getApkDownloaderMode() == 0;
  }

  private static class SdkConfig {
    private String configVersion;
    private int totalStatus;
    private int apkDownloader;
    private int fileLogLevel;

    SdkConfig() {
      totalStatus = 1;
      apkDownloader = 1;
      fileLogLevel = 4;
    }
  }

  private static class SiteStatus {
    private int splashStatus;
    private int rewardStatus;
    private int interstitialStatus;

    SiteStatus() {
      splashStatus = 1;
      rewardStatus = 1;
      interstitialStatus = 1;
    }
  }

  private static class AdStrategy {
    private List<Long> templateIds;
    private int skipTime;
    private int adInfoType;
    private int skipShowTime;
    private int autoClick;
    private int clickArea;

    /**
     * These defaults equal the getter fallbacks for skip time, skip show time and click area, so a
     * strategy missing those keys answers like no strategy.
     */
    AdStrategy() {
      templateIds = new ArrayList<>();
      skipTime = 5;
      adInfoType = 0;
      skipShowTime = 3;
      autoClick = 0;
      clickArea = 1;
    }
  }
}
