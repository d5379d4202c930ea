/*
 * Reports the device manufacturer and model upper-cased from Build, and keeps a process-wide
 * upper-cased series string that stays empty until initSeriesInfo receives a non-null value.
 */
package com.renvozo.core.mbccore.Effect;

import android.os.Build;

public class MBCDeviceControl {
    private static String mSeriesInfo = "";
    public static String getBrand(){
        return Build.MANUFACTURER.toUpperCase();
    }
    public static String getModel(){
        return Build.MODEL.toUpperCase();
    }

    public static void initSeriesInfo(String seriesInfo){
        if(seriesInfo != null){
            mSeriesInfo = seriesInfo.toUpperCase();
        }
    }

    public static String getSeriesInfo() {
        return mSeriesInfo;
    }

}
