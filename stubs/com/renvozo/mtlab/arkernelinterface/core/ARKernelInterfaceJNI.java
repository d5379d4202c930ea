// Stand-in for the AR effects kernel's Java API (its native library can't be had): the effects kernel. It keeps the configurations and data it is given but draws nothing: a frame is not drawn, so callers keep their input texture.
package com.renvozo.mtlab.arkernelinterface.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ARKernelInterfaceJNI {
    private final List<ARKernelPlistDataInterfaceJNI> configurations = new ArrayList<>();
    private final List<ARKernelBaseDataInterfaceClass> nativeData = new ArrayList<>();
    private final Map<Integer, Boolean> options = new HashMap<>();
    private String publicParamConfiguration;
    private int result;

    public void initialize() {
    }

    public void setOption(int option, boolean enable) {
        options.put(option, enable);
    }

    public void loadPublicParamConfiguration(String path) {
        publicParamConfiguration = path;
    }

    public ARKernelPlistDataInterfaceJNI parserConfiguration(String config) {
        if (config == null || config.isEmpty()) {
            return null;
        }
        ARKernelPlistDataInterfaceJNI data = new ARKernelPlistDataInterfaceJNI(config);
        configurations.add(data);
        return data;
    }

    public void deleteConfiguration(ARKernelPlistDataInterfaceJNI data) {
        configurations.remove(data);
    }

    public void reloadPartControl() {
    }

    public void unloadPart() {
        configurations.clear();
    }

    public void setNativeData(ARKernelBaseDataInterfaceClass data) {
        if (data != null && !nativeData.contains(data)) {
            nativeData.add(data);
        }
    }

    /** Which detection data the loaded effects need: none without the kernel. */
    public boolean needDataRequireType(int type) {
        return false;
    }

    public void updateCacheData() {
    }

    public boolean onDrawFrame(int inputTexture, int inputFlip, int width, int height, int outputFlip, int outputTexture) {
        result = inputTexture;
        return false;
    }

    public int getResult() {
        return result;
    }

    public void release() {
        configurations.clear();
        nativeData.clear();
    }
}
