/*
 * Keeps the AR kernel's materials and detection inputs in step with the caller's requests and
 * drives the native interface. init must run first; it sets up the kernel and loads the public
 * configuration. updateMaterial parses each config once and shares it through a reference count in
 * mConfigJNI, builds one EffectComponent per material type and then reassigns render layers to all
 * of them. updateEffectValue passes slider values to every component, and updateDetectData and
 * updateDeviceData push native data objects to the kernel. release deletes all parsed
 * configurations and resets state, so init can run again.
 */
package com.renvozo.core.mbccore.ProcessTool.ProcessToolImpl.ar;

import com.renvozo.core.mbccore.ProcessTool.ProcessToolImpl.ar.EffectComponent.EffectComponent;
import com.renvozo.core.mbccore.ProcessTool.require.DataRequireHelper;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelBaseDataInterfaceClass;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;

import java.util.AbstractMap.SimpleEntry;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * AR 核心能力层空间，管理整个 AR 渲染逻辑
 */
public class ARKernelManager {
    /**
     * Lazily filled set of detection data kinds the kernel asks for; it filters what
     * updateDetectData sends, and release resets it to null so it is recomputed for a new
     * interface.
     */
    private HashSet<Integer> mRequireData;
    private boolean mIsInit = false;
    /**
     * Insertion order here sets layer order in reloadPart: replacing an existing type keeps its
     * position, while a type that is removed and added again moves to the end.
     */
    private LinkedHashMap<Integer, EffectComponent> mEffectComponents = new LinkedHashMap<>();
    /**
     * Each config string maps to its parsed native configuration and the number of components
     * using it; the native configuration is deleted when that count reaches zero.
     */
    private HashMap<String, SimpleEntry<ARKernelPlistDataInterfaceJNI, Integer>> mConfigJNI = new HashMap<>();
    private ARKernelInterfaceJNI mARKernelInterface;
    private NativeBitmap mOrgBitmap;
    private ARDetectManager mARDetectManager;

    public ARKernelManager(NativeBitmap orgBitmap) {
        mOrgBitmap = orgBitmap;
    }

    /**
     * 初始化
     *
     * @param strConfigFilePath 全局配置文件的路径
     */
    public void init(String strConfigFilePath) {
        // A second call does nothing until release clears the flag.
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        getARKernelInterface().initialize();
        getARKernelInterface().setOption(2, true);
        // A null or empty path falls back to the bundled common configuration.
        if (strConfigFilePath == null || strConfigFilePath.equals("")) {
            strConfigFilePath = "ar/publicconfig/common.plist";
        }
        // The field is non-null here because getARKernelInterface created it above.
        mARKernelInterface.loadPublicParamConfiguration(strConfigFilePath);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Configurations are deleted through the interface, so this must run before the interface
        // is released and nulled.
        for (SimpleEntry<ARKernelPlistDataInterfaceJNI, Integer> jni : mConfigJNI.values()) {
            mARKernelInterface.deleteConfiguration(jni.getKey());
        }
        mConfigJNI.clear();
        mARKernelInterface.release();
        mARKernelInterface = null;
        mIsInit = false;
        mEffectComponents.clear();
        mRequireData = null;
        if (mARDetectManager != null) {
            mARDetectManager.release();
        }
        mARDetectManager = null;
    }

    /**
     * 更新检测数据
     *
     * @param data 检测数据
     */
    public void updateDetectData(HashMap<Integer, MTAiEngineResult> data) {
        // Only results of the kinds in getRequireData are converted and handed to the kernel.
        for (ARKernelBaseDataInterfaceClass nativeData : getARDetectManager().getDetectData(data, getRequireData())) {
            getARKernelInterface().setNativeData(nativeData);
        }
    }

    /**
     * 更新设备数据
     *
     * @param deviceLevel 设备等级
     */
    public void updateDeviceData(int deviceType, int deviceLevel) {
        for (ARKernelBaseDataInterfaceClass nativeData : getARDetectManager().getDeviceData(deviceType, deviceLevel)) {
            getARKernelInterface().setNativeData(nativeData);
        }
    }

    /**
     * 更新素材
     *
     * @param materials 素材集合
     */
    public void updateMaterial(LinkedHashMap<Integer, String> materials) {
        // Types absent from the map keep their current material.
        for (Integer type : materials.keySet()) {
            String config = materials.get(type);
            // A null or empty config clears the material for this type.
            if (config == null || config.equals("")) {
                if (mEffectComponents.containsKey(type)) {
                    removeMaterial(type);
                }
            } else {
                updateMaterial(type, config);
            }
        }
        // All components get fresh layers on every call, even when no material changed.
        reloadPart();
    }

    /**
     * 更新效果参数
     *
     * @param effectsAlpha 效果参数集合
     */
    public void updateEffectValue(LinkedHashMap<Integer, Float> effectsAlpha) {
        for (EffectComponent component : mEffectComponents.values()) {
            component.updateEffectValue(effectsAlpha);
        }
    }

    /**
     * 更新素材
     */
    private void updateMaterial(Integer type, String config) {
        EffectComponent component = mEffectComponents.get(type);
        if (component == null) {
            addMaterial(type, config);
        } else {
            // If the current config string equals the new one, the existing component
            // and its native data are kept.
            if (component.getConfig().equals(config)) {
                return;
            } else {
                // The old config's reference is dropped first, so a config used by nobody else is
                // deleted before the new one is parsed.
                removeJNI(component.getConfig());
                addMaterial(type, config);
                // If addMaterial failed, the map still holds the old component, whose reference
                // was just dropped, so the type is removed; on success put has already replaced
                // it.
                if (mEffectComponents.get(type) == component) {
                    mEffectComponents.remove(type);
                }
            }
        }
    }

    /**
     * 添加素材
     */
    private void addMaterial(Integer type, String config) {
        ARKernelPlistDataInterfaceJNI plistDataJNI = addJNI(config);
        if (plistDataJNI == null) {
            return;
        }
        EffectComponent component = EffectComponent.create(type, plistDataJNI, config);
        if (component == null) {
            // An unsupported type gives back the reference addJNI took, so the parsed config is
            // not left cached.
            removeJNI(config);
            return;
        }
        mEffectComponents.put(type, component);
    }

    private void removeMaterial(Integer type) {
        EffectComponent component = mEffectComponents.get(type);
        if (component == null) {
            return;
        }
        removeJNI(component.getConfig());
        mEffectComponents.remove(type);
    }

    public ARKernelPlistDataInterfaceJNI addJNI(String config) {
        // Example: two types with the same config parse it once; the entry goes 1 then 2, and the
        // same native object is returned both times.
        SimpleEntry<ARKernelPlistDataInterfaceJNI, Integer> jni = mConfigJNI.get(config);
        if (jni == null) {
            ARKernelPlistDataInterfaceJNI plistDataInterfaceJNI = getARKernelInterface().parserConfiguration(config);
            if (plistDataInterfaceJNI == null) {
                return null;
            }
            jni = new SimpleEntry<>(plistDataInterfaceJNI, 0);
        }
        mConfigJNI.put(config, new SimpleEntry<>(jni.getKey(), jni.getValue() + 1));
        return jni.getKey();
    }

    private void removeJNI(String config) {
        SimpleEntry<ARKernelPlistDataInterfaceJNI, Integer> jni = mConfigJNI.get(config);
        if (jni == null) {
            return;
        }
        // A count of 1 or less means this was the last user, so the native configuration is
        // deleted.
        if (jni.getValue() <= 1) {
            getARKernelInterface().deleteConfiguration(jni.getKey());
            mConfigJNI.remove(config);
        } else {
            mConfigJNI.put(config, new SimpleEntry<>(jni.getKey(), jni.getValue() - 1));
        }
    }

    /**
     * 重新加载并应用所有的 Part
     */
    private void reloadPart() {
        getARKernelInterface().unloadPart();
        // Layers start at 5 and each component takes one per part; with parts counts 2 and 3, the
        // first gets 5 and 6, the second 7 to 9.
        int layer = 5;
        for (Integer key : mEffectComponents.keySet()) {
            EffectComponent component = mEffectComponents.get(key);
            layer = component.setApplyAndLayer(layer);
        }
        getARKernelInterface().reloadPartControl();
    }

    /**
     * 获取 AR 核心层接口实例
     */
    public ARKernelInterfaceJNI getARKernelInterface() {
        // Created on first use and again after release has nulled it.
        if (mARKernelInterface == null) {
            mARKernelInterface = new ARKernelInterfaceJNI();
        }
        return mARKernelInterface;
    }

    /**
     * 获取 AR 的检测数据管理类
     */
    private ARDetectManager getARDetectManager() {
        if (mARDetectManager == null) {
            mARDetectManager = new ARDetectManager(mOrgBitmap);
        }
        return mARDetectManager;
    }

    /**
     * 获取检测数据的需求
     */
    public HashSet<Integer> getRequireData() {
        if (mRequireData == null) {
            // Computed once from the kernel's own requirements and cached until release.
            mRequireData = DataRequireHelper.convertARDataRequire(DataRequireHelper.getARDataRequire(getARKernelInterface()));
        }
        return mRequireData;
    }
}
