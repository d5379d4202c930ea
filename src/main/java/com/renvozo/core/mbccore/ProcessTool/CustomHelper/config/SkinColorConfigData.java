/*
 * Reads one filter effect entry into a process key, an optional single material and a DataRequire
 * list. The FilterType string is resolved twice, through the process-key table and the config-type
 * table. One name therefore picks both the handler key and the material's type.
 */
package com.renvozo.core.mbccore.ProcessTool.CustomHelper.config;

import com.renvozo.core.parse.MteDict;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 换肤信息包装类
 */
public class SkinColorConfigData implements ConfigData {
    /**
     * Stays 0 when the dict is not a filter effect or has no CustomParam.
     */
    private int mProcessKey = 0;
    private LinkedHashMap<Integer, String> mMaterials = new LinkedHashMap<>();
    private List<Integer> mRequires = new ArrayList<>();

    public SkinColorConfigData(MteDict dict, String basePath) {
        parsingDict(dict, basePath);
    }

    private void parsingDict(MteDict dict, String basePath) {
        if (dict == null) {
            return;
        }
        String effectType = dict.stringValueForKey("EffectType");
        if (effectType == null) {
            return;
        }
        if (!"MBCEffectFilter".equals(dict.stringValueForKey("EffectType"))) {
            return;
        }

        mRequires = ConfigDataHelper.getRequires(dict.stringValueForKey("DataRequire"));
        MteDict customParam = dict.dictForKey("CustomParam");
        if (customParam == null) {
            return;
        }
        Integer processKey = ConfigDataHelper.getProcessType(customParam.stringValueForKey("FilterType"));
        // A missing FilterType falls back to process key 1 and adds no material, because
        // getConfigType(null) returns null.
        if (processKey == null) {
            processKey = 1;
        }

        mProcessKey = processKey;
        String valueStr = customParam.stringValueForKey("ConfigPath");
        if (valueStr != null) {
            Integer key = ConfigDataHelper.getConfigType(customParam.stringValueForKey("FilterType"));
            if (key != null) {
                // The path is basePath plus ConfigPath, e.g. "fx/" and "lut.png" give
                // "fx/lut.png".
                mMaterials.put(key, basePath + valueStr);
            }
        }
    }

    @Override
    public LinkedHashMap<Integer, String> getMaterials() {
        return mMaterials;
    }

    @Override
    public int getProcessKey() {
        return mProcessKey;
    }

    @Override
    public List<Integer> getRequires() {
        return mRequires;
    }
}
