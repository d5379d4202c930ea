/*
 * Wraps an AR kernel manager that is built on demand from the original bitmap and is discarded
 * whenever a new bitmap is set. The constructor sets up the global kernel context once for the
 * instance. Detection results, materials and effect values are passed on to the manager.
 * renderToTexture pushes the frame size, refreshes the kernel cache and draws. setOrginalBitmap
 * should come before the other calls, because the manager captures the bitmap that is current when
 * it is first built.
 */
package com.renvozo.core.mbccore.ProcessTool.ProcessToolImpl;

import com.renvozo.core.MteApplication;
import com.renvozo.core.mbccore.ProcessTool.ProcessTool;
import com.renvozo.core.mbccore.ProcessTool.ProcessToolImpl.ar.ARKernelManager;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelGlobalInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

public class ARProcessTool extends ProcessTool {

    private NativeBitmap mOrgBitmap;
    /**
     * Null means the next getARkernelManager call builds a fresh manager from mOrgBitmap, for
     * example after clearData.
     */
    private ARKernelManager mARKernelManager = null;

    /**
     * Key table handed to getValidEffectAlphas with effMap; the result is what updateEffectValue
     * receives.
     */
    private final static HashMap<Integer, Integer> EFFECT_MAP = new HashMap<Integer, Integer>() {
        {
            put(2, 4105);
            put(3, 4103);
            put(4, 4163);
            put(5, 4165);
            put(6, 4166);
            put(7, 4164);
            put(9, 4231);
            put(8, 4167);
            put(10, 4227);
            put(11, 4162);
            put(12, 12);
            put(13, 13);
            put(14, 14);
        }
    };

    /**
     * Material keys handed to getValidMaterials; key 2 is also read directly as the license path
     * in applyParams.
     */
    private final static HashSet<Integer> CONFIG_SET = new HashSet<>(Arrays.asList(2, 3, 4));

    /**
     * Global kernel context, log level and built-in directory are set before any manager exists.
     */
    public ARProcessTool() {
        ARKernelGlobalInterfaceJNI.setContext(MteApplication.getInstance().getContext());
        ARKernelGlobalInterfaceJNI.setInternalLogLevel(0);
        ARKernelGlobalInterfaceJNI.setDirectory("ARKernelBuiltin", 0);
    }

    private void clearData() {
        if (mARKernelManager != null) {
            mARKernelManager.release();
            mARKernelManager = null;
        }
    }

    /**
     * The manager takes whatever mOrgBitmap holds when it is first built, which is null until
     * setOrginalBitmap runs.
     */
    private ARKernelManager getARkernelManager() {
        if (mARKernelManager == null) {
            mARKernelManager = new ARKernelManager(mOrgBitmap);
        }
        return mARKernelManager;
    }

    @Override
    public boolean applyDetectData(HashMap<Integer, MTAiEngineResult> data) {
        getARkernelManager().updateDetectData(data);
        return true;
    }

    @Override
    public boolean applyParams(LinkedHashMap<Integer, String> matMap, LinkedHashMap<Integer, Float> effMap) {

        ARKernelManager manager = getARkernelManager();

        // Null when matMap has no key 2; init receives it as it is.
        String licensePath = matMap.get(2);
        // init runs on every applyParams call, before materials and effects are updated.
        manager.init(licensePath);

        LinkedHashMap<Integer, String> validMats = getValidMaterials(CONFIG_SET, matMap);
        manager.updateMaterial(validMats);

        LinkedHashMap<Integer, Float> validEffects = getValidEffectAlphas(EFFECT_MAP, effMap);
        manager.updateEffectValue(validEffects);

        return true;
    }

    @Override
    public HashSet<Integer> getDataRequireTypes() {
        return getARkernelManager().getRequireData();
    }

    @Override
    public void release() {
        clearData();
    }

    @Override
    public int renderToTexture(int inputTexture, int oriFlip, int targetFlip, int outTexture, int imageWidth,
            int imageHeight) {
        // The same size serves as both the device preview size and the draw size.
        int controller_width = imageWidth;
        int controller_height = imageHeight;

        getARkernelManager().updateDeviceData(controller_width, controller_height);

        ARKernelInterfaceJNI interfaceJNI = getARkernelManager().getARKernelInterface();
        interfaceJNI.updateCacheData();

        // When the draw reports failure, the input texture is returned unchanged, so the frame
        // passes through.
        if (interfaceJNI.onDrawFrame(inputTexture, oriFlip, controller_width, controller_height, targetFlip, outTexture)) {
            return interfaceJNI.getResult();
        }
        return inputTexture;
    }

    @Override
    public void setOrginalBitmap(NativeBitmap bitmap) {
        // Storing first and then clearing makes the next call rebuild the manager around this
        // bitmap.
        mOrgBitmap = bitmap;
        clearData();
    }

}
