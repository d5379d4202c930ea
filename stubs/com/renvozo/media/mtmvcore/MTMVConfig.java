// Stand-in for the video core's Java API (its native library can't be had): the core's global settings, kept here.
package com.renvozo.media.mtmvcore;

import android.content.Context;
import android.content.res.AssetManager;

import java.util.HashSet;
import java.util.Set;

public class MTMVConfig {
    /** A line layers snap to while dragged. */
    public static class MTLayerAdsorbDatumLine {
    }

    private static Context context;
    private static AssetManager assetManager;
    private static String cacheDir;
    private static int logLevel;
    private static boolean enableMediaCodec = true;
    private static boolean enableHardwareSaveMode = true;
    private static boolean enablePerformanceMonitor;
    private static boolean enableCleanPlayerCachedFrame;
    private static boolean enableImageAlphaPremultiplied;
    private static int mvSizeWidth = 720;
    private static int mvSizeHeight = 1280;
    private static final Set<String> touchEventFlags = new HashSet<>();

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static void destroyContext() {
        context = null;
    }

    public static void setAssetManager(AssetManager assets) {
        assetManager = assets;
    }

    public static void destroyAssetManager() {
        assetManager = null;
    }

    public static void setCacheDir(String dir) {
        cacheDir = dir;
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setEnableMediaCodec(boolean enable) {
        enableMediaCodec = enable;
    }

    public static boolean getEnableMediaCodec() {
        return enableMediaCodec;
    }

    public static void setEnableHardwareSaveMode(boolean enable) {
        enableHardwareSaveMode = enable;
    }

    public static boolean getEnableHardwareSaveMode() {
        return enableHardwareSaveMode;
    }

    public static boolean getEnablePerformanceMonitor() {
        return enablePerformanceMonitor;
    }

    public static void setEnableCleanPlayerCachedFrame(boolean enable) {
        enableCleanPlayerCachedFrame = enable;
    }

    public static void setEnableImageAlphaPremultiplied(boolean enable) {
        enableImageAlphaPremultiplied = enable;
    }

    public static void setMVSize(int width, int height) {
        mvSizeWidth = width;
        mvSizeHeight = height;
    }

    public static int getMVSizeWidth() {
        return mvSizeWidth;
    }

    public static int getMVSizeHeight() {
        return mvSizeHeight;
    }

    public static void addTouchEventFlag(String flag) {
        touchEventFlags.add(flag);
    }

    public static void removeTouchEventFlags() {
        touchEventFlags.clear();
    }

    /** The layer snapping and output settings given to the core, by name. */
    private static final java.util.Map<String, Object> settings = new java.util.HashMap<>();

    public static void setMTLayerMoveAdsorb(boolean enable, int distance, int speed) {
        settings.put("moveAdsorb", new int[]{enable ? 1 : 0, distance, speed});
    }

    public static void setMTLayerAdsorbDatumLines(MTLayerAdsorbDatumLine[] lines) {
        settings.put("moveAdsorbLines", lines);
    }

    public static void setMTLayerRotateAdsorb(boolean enable, int distance, int speed) {
        settings.put("rotateAdsorb", new int[]{enable ? 1 : 0, distance, speed});
    }

    public static void setMTLayerAdsorbDatumAngles(int[] angles) {
        settings.put("rotateAdsorbAngles", angles);
    }

    public static void setMTLayerMarginAdsorb(boolean enable, int distance, int speed) {
        settings.put("marginAdsorb", new int[]{enable ? 1 : 0, distance, speed});
    }

    public static void setMTLayerMarginAdsorbDatumLines(MTLayerAdsorbDatumLine[] lines) {
        settings.put("marginAdsorbLines", lines);
    }

    public static void setVideoOutputFrameRate(int frameRate) {
        settings.put("videoFrameRate", frameRate);
    }

    public static void setVideoOutputBitrate(long bitrate) {
        settings.put("videoBitrate", bitrate);
    }

    public static void setVideoOutputCodec(int codec) {
        settings.put("videoCodec", codec);
    }

    public static void setVideoOutputProfile(int profile) {
        settings.put("videoProfile", profile);
    }

    public static void setAudioOutputBitrate(long bitrate) {
        settings.put("audioBitrate", bitrate);
    }
}
