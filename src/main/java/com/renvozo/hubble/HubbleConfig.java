/*
 * Holds settings for the Hubble tracker. Per-instance fields include app name, user id, upload
 * interval, environment, blocked URLs and last upload time. Static flags for strict mode, debug
 * logging, uploads and crashes are shared by every instance. Setters return this for chaining, but
 * several of them write static fields or Hubble.reportingEnabled, so the last call on any instance
 * wins. Hubble.start rejects a config whose appName is empty.
 */
package com.renvozo.hubble;

import android.util.AndroidRuntimeException;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class HubbleConfig {
  private static final long DEFAULT_UPLOAD_INTERVAL = 60000L;
  // default the user session time out is 3 min.
  public static long sessionTimeout = 180000L;
  // configs
  static boolean verbose = false;
  /**
   * Static, so the three-argument constructor and setUploadEnabled change these for all configs.
   */
  static boolean strictMode = false;
  static boolean debugLog = false;
  static boolean uploadEnabled = true;
  static boolean crashEnabled = false;

  /**
   * One map shared by all instances; getIpHostMap hands out the live map.
   */
  private static Map<InetAddress, String> ipHostMap = new HashMap<>();

  long uploadInterval = DEFAULT_UPLOAD_INTERVAL;
  String appName;
  String channel = "";
  String userId = "";
  String environment = "";
  boolean optOut = false;
  boolean networkEnabled = false;
  private boolean foregroundOnly = false;
  private boolean backgroundOnly = false;
  public HashSet<String> blockedUrls = new HashSet<String>();
  private long lastUploadTime = 0;

  /**
   * Sets channel and userId back to null, overriding their "" initialisers; appName stays null
   * here.
   */
  public HubbleConfig() {
    uploadInterval = DEFAULT_UPLOAD_INTERVAL;
    userId = null;
    channel = null;
    optOut = false;
    appName = null;
  }

  public static boolean isUploadEnabled() {
    return uploadEnabled;
  }

  public static boolean isStrictMode() {
    return strictMode;
  }

  public static boolean isDebugLog() {
    return debugLog;
  }

  public HubbleConfig setUploadEnabled(boolean enabled) {
    uploadEnabled = enabled;
    return this;
  }

  public HubbleConfig setEnvironment(String env) {
    this.environment = env;
    return this;
  }

  public String getUserId() {
    return userId;
  }

  public Map<InetAddress, String> getIpHostMap() {
    return ipHostMap;
  }

  public long getLastUploadTime() {
    return lastUploadTime;
  }

  /**
   * Returns the live set, so callers' edits change this config.
   */
  public HashSet<String> getBlockedUrls() {
    return blockedUrls;
  }

  public boolean isNetworkEnabled() {
    return networkEnabled;
  }

  public HubbleConfig setUserId(String uid) {
    // null, "0" and "-1" are rejected: in strict mode this throws, otherwise setUserId("0") stores
    // "".
    if (uid == null || "0".equals(uid) || "-1".equals(uid)) {
      if (strictMode) {
        throw new AndroidRuntimeException(
            "Please input valid uid or empty string '\"\"'. '0' or '-1' is forbidden.");
      } else {
        uid = "";
      }
    }
    this.userId = uid;
    return this;
  }

  public HubbleConfig setUploadInterval(long interval) {
    // Floors at 60000 ms: 5000 becomes 60000, while 120000 is kept.
    this.uploadInterval = Math.max(DEFAULT_UPLOAD_INTERVAL, interval);
    return this;
  }

  public void setLastUploadTime(long last) {
    this.lastUploadTime = last;
  }

  public boolean isBackgroundOnly() {
    return backgroundOnly;
  }

  public boolean isForegroundOnly() {
    return foregroundOnly;
  }

  public boolean isCrashEnabled() {
    return crashEnabled;
  }

  /**
   * Writes the static Hubble.reportingEnabled, not a field of this config.
   */
  public HubbleConfig setReportingEnabled(boolean enable) {
    Hubble.reportingEnabled = enable;
    return this;
  }

  /**
   * The strict-mode and log flags set here are static, so they also change how setUserId behaves
   * on other configs.
   */
  public HubbleConfig(String appCode, boolean stricktMode, boolean log) {
    this.appName = appCode;
    strictMode = stricktMode;
    debugLog = log;
  }
}
