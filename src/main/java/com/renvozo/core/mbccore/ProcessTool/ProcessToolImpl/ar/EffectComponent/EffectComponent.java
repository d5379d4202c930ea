/*
 * Base for one AR material: it holds a parsed, prepared plist configuration and walks its parts.
 * create picks the subclass from the material type. ARKernelManager calls setApplyAndLayer to give
 * the plist and each part consecutive layers, and updateEffectValue to run the subclass hook on
 * every part.
 */
package com.renvozo.core.mbccore.ProcessTool.ProcessToolImpl.ar.EffectComponent;

import androidx.core.util.Consumer;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelPartControlInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;

import java.util.HashMap;

public abstract class EffectComponent {
    private ARKernelPlistDataInterfaceJNI mPlistDataJNI;
    private int mType;
    private String mPlistConfig;

    protected EffectComponent(ARKernelPlistDataInterfaceJNI plistData, String config, int type) {
        mType = type;
        mPlistDataJNI = plistData;
        mPlistConfig = config;
        // Plist data shared by several components is prepared only once.
        if (!mPlistDataJNI.isPrepare()) {
            mPlistDataJNI.prepare();
        }
    }

    /**
     *  创建效果组件对象
     * @param type  素材的种类
     * @return 不支持的种类返回 null
     */
    public static EffectComponent create(Integer type, ARKernelPlistDataInterfaceJNI plistDataJNI, String config) {
        // Types 4 and 3 are the only ones handled; any other returns null and the caller releases
        // the parsed config.
        switch (type) {
            case 4:
                return new LuaComponent(plistDataJNI, config, type);
            case 3:
                return new CommonComponent(plistDataJNI, config, type);
        }
        return null;
    }

    /**
     * 遍历 Parts 集合
     *
     * @param consumer 对 Parts 的处理逻辑
     * @return true 遍历成功，false 遍历失败
     */
    public boolean forEachParts(Consumer<ARKernelPartControlInterfaceJNI> consumer) {
        // False with no parts means setApplyAndLayer assigns no part layers and returns its input
        // unchanged.
        if (consumer == null || mPlistDataJNI == null) {
            return false;
        }
        ARKernelPartControlInterfaceJNI[] parts = mPlistDataJNI.getPartControl();
        if (parts == null) {
            return false;
        }
        for (ARKernelPartControlInterfaceJNI part : parts) {
            consumer.accept(part);
        }
        return true;
    }

    public String getConfig() {
        return mPlistConfig;
    }

    public ARKernelPlistDataInterfaceJNI getPlistDataJNI() {
        return mPlistDataJNI;
    }

    public int getType() {
        return mType;
    }

    /**
     * 设置应用该素材。此处包含素材的图层
     * @param layer 图层
     * @return 下一次可使用的图层
     */
    public int setApplyAndLayer(int layer) {
        mPlistDataJNI.setLayer(layer);
        mPlistDataJNI.setApply(true);
        // A one-element array serves as a counter the anonymous consumer can change.
        final int[] effectLayer = {layer};
        forEachParts(new Consumer<ARKernelPartControlInterfaceJNI>() {
            @Override
            public void accept(ARKernelPartControlInterfaceJNI part) {
                part.setPartControlLayer(effectLayer[0]++);
            }
        });

        // Returns the input layer plus the number of parts, for example 5 with 3 parts gives 8,
        // the next component's first layer.
        return effectLayer[0];
    }

    /**
     * 更新效果参数
     *
     * @param effectsAlpha 效果参数集合
     */
    public void updateEffectValue(HashMap<Integer, Float> effectsAlpha) {
        // Runs the subclass hook for each part; with no parts nothing is updated.
        forEachParts(new Consumer<ARKernelPartControlInterfaceJNI>() {
            @Override
            public void accept(ARKernelPartControlInterfaceJNI part) {
                updateEffectValue(part, effectsAlpha);
            }
        });
    }

    protected abstract void updateEffectValue(ARKernelPartControlInterfaceJNI part, HashMap<Integer, Float> effectsAlpha);
}
