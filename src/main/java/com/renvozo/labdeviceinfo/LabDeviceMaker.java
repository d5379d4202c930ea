/*
 * Loads the labdeviceinfo native library and hands out one shared instance, which lazily builds
 * and caches a LabDeviceModel. Whichever getInstance overload runs first decides how the library
 * is loaded.
 */
package com.renvozo.labdeviceinfo;

import android.content.Context;

import libloader.MmkvLibLoader;

public class LabDeviceMaker {

    private static LabDeviceMaker instance;

    private LabDeviceModel mDeviceInfo;

    private LabDeviceMaker() {
    }


    public LabDeviceMaker(Context context) {
        // Without a context the library is loaded by name through System.loadLibrary; otherwise
        // MmkvLibLoader loads it using the context.
        if (context == null) {
            System.loadLibrary("labdeviceinfo");
        } else {
            MmkvLibLoader.load(context, "labdeviceinfo");
        }
    }

    public synchronized static LabDeviceMaker getInstance() {
        if (instance == null) {
            instance = new LabDeviceMaker(null);
        }
        return instance;
    }


    public static synchronized LabDeviceMaker getInstance(Context context) {
        if (instance == null) {
            // Used only when no instance exists yet, so a call made after the no-argument overload
            // gets the context-free instance.
            instance = new LabDeviceMaker(context.getApplicationContext());
        }
        return instance;
    }

    public LabDeviceModel infoMake() {
        if (mDeviceInfo == null) {
            mDeviceInfo = LabDeviceModel.createDeviceModel();
        }
        return mDeviceInfo;
    }

}
