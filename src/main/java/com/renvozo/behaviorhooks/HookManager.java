/*
 * Static entry point for behavior hooking. It keeps one shared HookBuilder, log helpers, init
 * methods taking a Context and a HookBuilder, and a reflective-style listener call taking a method
 * name and varargs.
 */
package com.renvozo.behaviorhooks;

import android.content.Context;

import com.renvozo.behaviorhooks.report.HookBuilder;

public class HookManager {

    /**
     * TAG is not final, so any caller can reassign it for every user of this class.
     */
    public static String TAG = "HookManager";
    // Debug switch
    public static final boolean DEBUG = true;


    // Logger
    public static void e(String tag, String substring, boolean showBorder) {
    }

    public static void el(String line) {
    }

    public static void w(String tag, String substring, boolean showBorder) {
    }

    public static void wl(String line) {
    }

    // Separator line
    public static final String LINE = "--------------------------------------------------------------------------------";

    /**
     * Created once when the class loads, so getHookBuilder returns this same instance on every
     * call.
     */
    private static HookBuilder sHookBuilder = new HookBuilder();

    public static HookBuilder getHookBuilder() {
        return sHookBuilder;
    }

    public static void initAll(Context context, HookBuilder builder) {
    }

    public static void initMiit(Context context, HookBuilder builder) {
    }

    /**
     * The config is expected to come from HookConfig.Builder, or from HookConfig.newMiit or
     * newAll.
     */
    public static void initCustom(Context context, HookBuilder builder, HookConfig config) {
    }

    private static void innerInit(Context context) {
    }

    /**
     * Overload of the Context-only innerInit that also takes a HookConfig.
     */
    private static void innerInit(Context context, HookConfig hookConfig) {
    }

    public static void callListener(String methodName, Object listener, String tag, Object... para) {
    }

}
