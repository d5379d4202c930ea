// Stand-in for the device-info library's model (its native library can't be had): what android.os.Build tells of the device.
package com.renvozo.labdeviceinfo;

import android.os.Build;

public class LabDeviceModel {
    public String brand;
    public String model;
    public String hardware;
    public int sdkInt;

    public static LabDeviceModel createDeviceModel() {
        LabDeviceModel out = new LabDeviceModel();
        out.brand = Build.BRAND;
        out.model = Build.MODEL;
        out.hardware = Build.HARDWARE;
        out.sdkInt = Build.VERSION.SDK_INT;
        return out;
    }
}
