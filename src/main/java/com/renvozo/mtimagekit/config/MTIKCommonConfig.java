/*
 * Holds ten resource paths in public static fields shared by the whole process and passes
 * configuration to native code. register overwrites every path and then calls nRegisterConfig.
 * setAppDir and setRteBundlePath hand their argument straight to a native method and keep no Java
 * state. @Keep stops the class from being stripped.
 */
package com.renvozo.mtimagekit.config;

import androidx.annotation.Keep;

@Keep
public class MTIKCommonConfig {

    /**
     * Each path starts as an empty string until register runs. The fields are public and
     * non-final, so any code can replace them later.
     */
    public static String plistPathFaceFull = "";
    public static String plistPathWakeSkin = "";
    public static String plistPathSmoothSkin = "";
    public static String plistPathSmoothSkinManual = "";
    public static String plistPathShinyCleanAuto = "";
    public static String plistPathShinyCleanManual = "";
    public static String maskPathWrinkleClean = "";
    public static String plistPathDeepSmoothSkin = "";
    public static String plistPathDeepSmoothSkinManual = "";
    public static String plistPathARFaceRemodel = "";

    /**
     * 初始化路径
     *
     */
    public static void register(String faceFullPath,
                                String wakeSkinPath,
                                String smoothSkinPath,
                                String smoothSkinManualPath,
                                String shinyCleanAutoPath,
                                String shinyCleanManualPath,
                                String wrinkleCleanMaskPath,
                                String deepSmoothSkinPath,
                                String deepSmoothSkinManualPath,
                                String arFaceRemodelPath) {
        // No argument is checked, so a null is stored in its field as is.
        plistPathFaceFull = faceFullPath;
        plistPathWakeSkin = wakeSkinPath;
        plistPathSmoothSkin = smoothSkinPath;
        plistPathSmoothSkinManual= smoothSkinManualPath;
        plistPathShinyCleanAuto = shinyCleanAutoPath;
        plistPathShinyCleanManual = shinyCleanManualPath;
        maskPathWrinkleClean = wrinkleCleanMaskPath;
        plistPathDeepSmoothSkin = deepSmoothSkinPath;
        plistPathDeepSmoothSkinManual = deepSmoothSkinManualPath;
        plistPathARFaceRemodel = arFaceRemodelPath;

        // This runs only after all ten fields are assigned, so the new paths are already in place
        // when the argument-less native call is made.
        nRegisterConfig();
    }

    /**
     * 设置app地址
     *
     */
    public static void setAppDir(String appDir) {
        // The value goes directly to native code, and no Java field keeps it.
        nSetAppDir(appDir);
    }

    /**
     * 设置RteBundle地址
     *
     */
    public static void setRteBundlePath(String path) {
        // This forwards to nSetRteBundleDir, which is a different name from the Java setter.
        nSetRteBundleDir(path);
    }

    private native static void nRegisterConfig();

    private native static void nSetAppDir(String appDir);

    private native static void nSetRteBundleDir(String bundleDir);
}
