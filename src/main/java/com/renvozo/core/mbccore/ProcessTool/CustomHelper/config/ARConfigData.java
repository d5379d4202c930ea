/*
 * Builds the material list for one AR effect entry. Each layer under CustomParam/LayerOrder has
 * its name mapped to a config type and is paired with a ConfigPath resolved against the base
 * directory. The comma-separated DataRequire list is also parsed. The process key is fixed, and a
 * missing piece stops parsing with the fields left as set so far.
 */
package com.renvozo.core.mbccore.ProcessTool.CustomHelper.config;

import com.renvozo.core.parse.MteDict;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * AR 配置
 */
public class ARConfigData implements ConfigData {
    private int mProcessKey = 2;
    private LinkedHashMap<Integer, String> mMaterials = new LinkedHashMap<>();
    private List<Integer> mRequires = new ArrayList<>();

    public ARConfigData(MteDict dict, String basePath) {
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
        // A dict for another effect type leaves all three fields at their defaults.
        if (!"AREffect".equals(dict.stringValueForKey("EffectType"))) {
            return;
        }

        mRequires = ConfigDataHelper.getRequires(dict.stringValueForKey("DataRequire"));
        MteDict customParam = dict.dictForKey("CustomParam");
        if (customParam == null) {
            return;
        }
        MteDict layerOrder = customParam.dictForKey("LayerOrder");
        if (layerOrder == null) {
            return;
        }

        // Layer entries are cast to dictionaries. A layer whose name has no config type, or that
        // lacks a path, is skipped.
        for (int i = 0; i < layerOrder.size(); i++) {
            MteDict item = (MteDict) layerOrder.objectForIndex(i);
            if (item == null) {
                continue;
            }
            Integer configType = ConfigDataHelper.getConfigType(item.stringValueForKey("LayerName"));
            String valueStr = item.stringValueForKey("ConfigPath");

            if (configType != null && valueStr != null) {
                // A repeated config type overwrites the earlier path but keeps its first insertion
                // position.
                mMaterials.put(configType, basePath + valueStr);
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
