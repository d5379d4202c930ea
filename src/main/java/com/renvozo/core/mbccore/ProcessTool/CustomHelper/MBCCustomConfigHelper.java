/*
 * Parses the config file at the given asset path and builds a ConfigData object for each
 * recognised effect entry. It then merges those objects into the material map, process-type list
 * and dependency map that callers query. Parsing runs once in the constructor. A null path or a
 * file that fails to parse leaves the list empty, so every getter returns an empty result.
 */
package com.renvozo.core.mbccore.ProcessTool.CustomHelper;

import com.renvozo.core.MteApplication;
import com.renvozo.core.mbccore.ProcessTool.CustomHelper.config.ARConfigData;
import com.renvozo.core.mbccore.ProcessTool.CustomHelper.config.ConfigData;
import com.renvozo.core.mbccore.ProcessTool.CustomHelper.config.SkinColorConfigData;
import com.renvozo.core.parse.MteDict;
import com.renvozo.core.parse.MtePlistParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class MBCCustomConfigHelper {
    private static final String TAG = "MBCCustomConfigHelper";
    private String mConfigName;

    /**
     * Filled during construction in file order; each getter rebuilds its result from this list on
     * every call.
     */
    List<ConfigData> mConfigDatas = new ArrayList<>();

    public MBCCustomConfigHelper(String configPath) {
        mConfigName = configPath;
        parsingConfig(configPath);
    }

    private void parsingConfig(String configPath) {
        if (configPath == null) {
            return;
        }
        MtePlistParser parser = new MtePlistParser();
        MteDict rootDict = parser.parse(configPath, MteApplication.getInstance().getContext().getAssets());
        if (rootDict == null) {
            return;
        }

        // Keeps the directory part with its trailing slash, e.g. "fx/skin/config.plist" gives
        // "fx/skin/". With no slash, lastIndexOf returns -1, so the prefix is empty.
        String basePath = configPath.substring(0, configPath.lastIndexOf('/') + 1);

        for (int i = 0; i < rootDict.size(); i++) {
            MteDict item = (MteDict) rootDict.objectForIndex(i);
            if (item == null) {
                continue;
            }
            MteDict mbcCoreEffects = item.dictForKey("MBCCoreEffects");
            if (mbcCoreEffects == null) {
                continue;
            }

            for (int y = 0; y < mbcCoreEffects.size(); y++) {
                MteDict effects = (MteDict) mbcCoreEffects.objectForIndex(y);
                if (effects == null) {
                    continue;
                }
                String effectType = effects.stringValueForKey("EffectType");
                if (effectType == null) {
                    continue;
                }

                // Only these two effect types become config objects; entries of any other type are
                // skipped.
                if (effectType.equals("MBCEffectFilter")) {
                    mConfigDatas.add(new SkinColorConfigData(effects, basePath));
                } else if (effectType.equals("AREffect")) {
                    mConfigDatas.add(new ARConfigData(effects, basePath));
                }
            }

        }
    }

    /**
     * Merges in list order, so when two configs share a material type the later config's path
     * wins.
     */
    public LinkedHashMap<Integer, String> getMaterials() {
        LinkedHashMap<Integer, String> materials = new LinkedHashMap<>();
        for (ConfigData configData : mConfigDatas) {
            materials.putAll(configData.getMaterials());
        }
        return materials;
    }

    public List<Integer> getProcessTypes() {
        List<Integer> processTypes = new ArrayList<>();
        for (ConfigData configData : mConfigDatas) {
            // Adds one entry per config, duplicates included.
            processTypes.add(configData.getProcessKey());
        }
        return processTypes;
    }

    public HashMap<Integer, List<Integer>> getRequires() {
        HashMap<Integer, List<Integer>> requires = new HashMap<>();
        for (ConfigData configData : mConfigDatas) {
            // Configs without dependencies get no map entry, and a later config with the same
            // process key replaces an earlier one's list.
            if (!configData.getRequires().isEmpty()) {
                requires.put(configData.getProcessKey(), new ArrayList<>(configData.getRequires()));
            }
        }
        return requires;
    }

}
