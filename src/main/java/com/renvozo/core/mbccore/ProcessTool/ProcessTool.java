/*
 * Defines one stage in ProcessManager's effect chain. For each render the manager calls
 * applyParams, then getDataRequireTypes, applyDetectData and renderToTexture. It calls
 * setOrginalBitmap when the input changes and release on teardown.
 */
package com.renvozo.core.mbccore.ProcessTool;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

public abstract class ProcessTool {

    public abstract HashSet<Integer> getDataRequireTypes();

    public abstract void setOrginalBitmap(NativeBitmap srcImg);

    public abstract boolean applyDetectData(HashMap<Integer, MTAiEngineResult> aiResults);

    public abstract boolean applyParams(LinkedHashMap<Integer, String> resources, LinkedHashMap<Integer, Float> alphas);

    public abstract void release();

    /**
     * Returns the id of the texture that holds this stage's output. Returning destTextureId or 0
     * makes the manager swap its buffers.
     */
    public abstract int renderToTexture(int textureId, int destTextureId, int frameBufferId, int destFrameBufferId, int width, int height);

    /**
     * Keeps only the alphas whose type is in typeMap, re-keyed by group. When types share a group,
     * the alpha that comes last wins. For example, alphas {3:0.5, 4:0.8} with both types mapped to
     * 2 give {2:0.8}.
     */
    protected LinkedHashMap<Integer, Float> getValidEffectAlphas(HashMap<Integer, Integer> typeMap,
                                                                 LinkedHashMap<Integer, Float> alphas) {
        LinkedHashMap<Integer, Float> relateAlpha = new LinkedHashMap<Integer, Float>();
        for (Integer k : alphas.keySet()) {
            if (typeMap.containsKey(k)) {
                relateAlpha.put(typeMap.get(k), alphas.get(k));
            }
        }

        return relateAlpha;
    }
    /**
     * Keeps only the paths whose type this tool requires, in their original order.
     */
    protected  LinkedHashMap<Integer, String> getValidMaterials(HashSet<Integer> requireTypes,
                                                                LinkedHashMap<Integer, String> paths) {
        LinkedHashMap<Integer, String> resultMaterials = new LinkedHashMap<>();
        for (Integer k : paths.keySet()) {
            if (requireTypes.contains(k)) {
                resultMaterials.put(k, paths.get(k));
            }
        }

        return resultMaterials;
    }
}
