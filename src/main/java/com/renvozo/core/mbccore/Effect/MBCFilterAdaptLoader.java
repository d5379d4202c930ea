/*
 * Swaps a filter path for a device-specific one. adjustFilterPath looks for filterAdapt.plist in
 * the input's folder, first as a real file and then in assets. It parses the plist and resolves
 * the chosen ConfigPath or DefaultPath against that folder. Device rules match against
 * MBCDeviceControl, so initSeriesInfo must run first for series rules to match. If any step finds
 * nothing, the input path is returned unchanged.
 */
package com.renvozo.core.mbccore.Effect;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.renvozo.core.MteApplication;
import com.renvozo.core.parse.MteDict;
import com.renvozo.core.parse.MtePlistParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.talralor.genme.utils.AppFileUtils;

public class MBCFilterAdaptLoader {
    /**
     * A null or empty path is reported as absent without touching the AssetManager; otherwise
     * existence is tested by opening the stream and closing it at once.
     */
    private static boolean isAssetsFileExists(String path) {
        if (TextUtils.isEmpty(path))
            return false;
        AssetManager am = MteApplication.getInstance().getContext().getAssets();
        InputStream is = null;
        try {
            is = am.open(path);
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
        }
        return true; //如果文件不存在就报错了，所以到这里就说明文件存在
    }

    /**
     * A file on disk is accepted first; assets are checked for the same relative path only when it
     * is missing.
     */
    private static boolean isFileExists(String path) {
        if (AppFileUtils.exists(path)) {
            return true;
        }
        return isAssetsFileExists(path);
    }

    private static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * An entry matches if any one of its model, brand or series lists contains this device's
     * value; they are checked in that order.
     */
    private static boolean matchDevice(MteDict device) {
        if (matchValue(device.stringValueForKey("DeviceModel"), MBCDeviceControl.getModel())) {
            return true;
        }
        if (matchValue(device.stringValueForKey("DeviceBrand"), MBCDeviceControl.getBrand())) {
            return true;
        }
        if (matchSeries(device.stringValueForKey("DeviceSeries"))) {
            return true;
        }
        return false;
    }

    /**
     * target is already upper-cased by MBCDeviceControl, so only the list is upper-cased. It is
     * split on commas and each item compared exactly, e.g. "abc1,ABC2" matches model "ABC2".
     */
    private static boolean matchValue(String value, String target) {
        if (isEmpty(value) || isEmpty(target)) return false;
        value = value.toUpperCase();
        String[] values = value.split(",");
        for (String v : values) {
            if (v.equals(target)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchSeries(String value){
        if (isEmpty(value)) return false;
        value = value.toUpperCase();
        String[] values = value.split(",");
        for (String v : values) {
            if (MBCDeviceControl.getSeriesInfo().equals(v)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: "filters/skin/config.plist" gives "filters/skin", and a bare file name gives "".
     */
    private static String getFoldPath(String effectPath) {
        File effectPathFile = new File(effectPath);
        String filterFoldPath = "";
        if (effectPathFile.getParent() == null) {
            filterFoldPath = "";
        } else {
            filterFoldPath = effectPathFile.getParent();
        }
        return filterFoldPath;
    }

    /**
     * The plist's first top-level object is used as the root. Every AdaptDevice entry is checked
     * and a later match overwrites an earlier one, so the last matching ConfigPath wins over
     * DefaultPath.
     */
    private static String getAdapterFilterName(String filterAdaptPath) {
        MtePlistParser parser = new MtePlistParser();
        MteDict root = parser.parse(filterAdaptPath, MteApplication.getInstance().getContext().getAssets());
        if (root != null) {
            root = (MteDict) root.objectForIndex(0);
        }

        if (root == null) {
            return "";
        }

        MteDict core = root.dictForKey("MBCCoreFilterAdapt");
        if (core == null) {
            return "";
        }

        String path = null;
        if (null != core.objectForKey("DefaultPath")) {
            path = core.objectForKey("DefaultPath").toString();
        }
        // Without AdaptDevice the DefaultPath is returned, which is null when that key is also
        // absent.
        if (core.objectForKey("AdaptDevice") == null) {
            return path;
        }

        MteDict MBCCoreEdgeArrowsArray = (MteDict) core.objectForKey("AdaptDevice");
        for (int i = 0; i < MBCCoreEdgeArrowsArray.size(); ++i) {
            MteDict MBCCoreEdgeArrowsDict = (MteDict) MBCCoreEdgeArrowsArray.objectForIndex(i);
            if (matchDevice(MBCCoreEdgeArrowsDict)) {
                path = MBCCoreEdgeArrowsDict.stringValueForKey("ConfigPath");
            }
        }
        return path;
    }

    public static String adjustFilterPath(String filterPath) {
        String filterAdaptFoldPath = getFoldPath(filterPath);
        String filterAdaptFileName = "filterAdapt.plist";
        // With a bare file name the folder is "", so this probes "/filterAdapt.plist".
        String filterAdaptFilePath = filterAdaptFoldPath + "/" + filterAdaptFileName;
        if (!isFileExists(filterAdaptFilePath)) {
            return filterPath;
        }

        String adaptFile = getAdapterFilterName(filterAdaptFilePath);
        // isEmpty covers both the "" and null returns. Example: "filters/skin/config.plist" with
        // adapt name "config_b.plist" becomes "filters/skin/config_b.plist".
        if(!isEmpty(adaptFile)){
            return filterAdaptFoldPath + "/" + adaptFile;
        }
        return filterPath;
    }
}
