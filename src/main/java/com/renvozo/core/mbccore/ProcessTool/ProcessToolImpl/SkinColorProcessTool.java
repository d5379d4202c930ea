/*
 * Builds a skin mask from segmentation results and feeds it, with face data, into a filter render
 * processor that is created lazily. The filter type comes from FILTER_MAP and is chosen by the
 * constructor key. Calls are expected in the order setOrginalBitmap, applyDetectData, applyParams
 * and then renderToTexture. Two flags make the detect upload and the filter initialisation happen
 * once each, until resetData clears them along with the processor and mask.
 */
package com.renvozo.core.mbccore.ProcessTool.ProcessToolImpl;

import android.graphics.Bitmap;

import com.renvozo.core.mbccore.MTProcessor.BlurProcessor;
import com.renvozo.core.mbccore.MTProcessor.MTFilterRenderProcessor;
import com.renvozo.core.mbccore.MTProcessor.MixingUtil;
import com.renvozo.core.mbccore.ProcessTool.ProcessTool;
import com.renvozo.core.mbccore.ProcessTool.detect.DataHelper.MBCFaceDataHelper;
import com.renvozo.core.mbccore.ProcessTool.detect.DataHelper.MBCSegmentDataHelper;
import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.mbccore.util.ImageUtil;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public class SkinColorProcessTool extends ProcessTool {

    private FaceData mFaceData;
    /**
     * Owned by this tool; resetData recycles it if it is still usable.
     */
    private Bitmap mSkinMask;
    private NativeBitmap mOrgBitmap;

    private MTFilterRenderProcessor mFilterRenderProcessor = null;
    /**
     * Set once applyParams has loaded the material and the original bitmap into the processor.
     */
    private boolean mHaveInit = false;
    /**
     * Set after the first updateDetect, even if neither face data nor a mask was available; later
     * results are not pushed until resetData.
     */
    private boolean mHaveUpdateDetectData = false;

    /**
     * Read only when renderProcessor first builds the processor, so a change after that has no
     * effect until a reset.
     */
    private int mFilterType = 0;

    /**
     * Key table handed to getValidEffectAlphas; its output keys drive changeFilterType and
     * setFilterValueWithKey.
     */
    private static final HashMap<Integer, Integer> EFFECT_MAP = new HashMap<Integer, Integer>() {
        {
            put(1, 13);
        }
    };

    private final static HashMap<Integer, Integer> FILTER_MAP = new HashMap<Integer, Integer>(){
        {
            put(1, 1);
        }
    };

    private MTFilterRenderProcessor renderProcessor() {
        if (mFilterRenderProcessor == null) {
            mFilterRenderProcessor = new MTFilterRenderProcessor(mFilterType);
        }
        return mFilterRenderProcessor;
    }

    private final static HashSet<Integer> CONFIG_SET = new HashSet<>(Arrays.asList(1));

    public SkinColorProcessTool(int key) {
        // Only key 1 is in FILTER_MAP; any other key makes get return null, and unboxing that null
        // into int throws NullPointerException.
        mFilterType = FILTER_MAP.get(key);
    }

    /**
     * Releasing the processor here means the next renderProcessor call builds a new one with
     * mFilterType.
     */
    private void resetData() {
        if (ImageUtil.isAvailableBitmap(mSkinMask)) {
            mSkinMask.recycle();
        }
        mFaceData = null;
        mSkinMask = null;
        // mOrgBitmap is cleared too, so setOrginalBitmap must assign it after calling this.
        mOrgBitmap = null;

        if(mFilterRenderProcessor != null){
            mFilterRenderProcessor.release();
            mFilterRenderProcessor = null;
        }
        mHaveInit = false;
        mHaveUpdateDetectData = false;
    }

    private void updateDetect(){
        if(mHaveUpdateDetectData){
            return;
        }
        if(mFaceData != null){
            renderProcessor().setFaceData(mFaceData);
        }
        if(ImageUtil.isAvailableBitmap(mSkinMask)){
            renderProcessor().setMaskData(mSkinMask);
        }
        mHaveUpdateDetectData = true;
    }

    @Override
    public boolean applyDetectData(HashMap<Integer, MTAiEngineResult> data) {
        // Keys 8, 1 and 2 read here are the same types reported by getDataRequireTypes.
        if(mFaceData == null){
            mFaceData = MBCFaceDataHelper.getFaceData(data.get(8));
        }
        // The mask is rebuilt only until a usable one exists; if fullSkin is unusable, mSkinMask
        // stays null and the next call retries.
        if(!ImageUtil.isAvailableBitmap(mSkinMask)){
            Bitmap fullSkin = MBCSegmentDataHelper.getSkinMaskBitmap(data.get(1));
            Bitmap face = MBCSegmentDataHelper.getFaceContourMaskBitmap(data.get(2));
            if (ImageUtil.isAvailableBitmap(fullSkin)) {
                if(ImageUtil.isAvailableBitmap(face)){
                    // The face bitmap is the one kept, blurred through stackBlurOneChannel_bitmap
                    // with 10; fullSkin is then recycled because nothing holds it.
                    MixingUtil.fuseTwoMask(fullSkin, face);
                    BlurProcessor.stackBlurOneChannel_bitmap(face, 10);
                    mSkinMask = face;
                    fullSkin.recycle();
                }else{
                    // Without a usable face contour mask, the full skin mask is used on its own.
                    mSkinMask = fullSkin;
                }
            }
        }
        updateDetect();
        // Returns false whatever data was applied.
        return false;
    }

    @Override
    public boolean applyParams(LinkedHashMap<Integer, String> matMap, LinkedHashMap<Integer, Float> effMap) {
        if(!mHaveInit){
            // Initialisation waits for a usable original bitmap and a non-empty matMap; returning
            // early leaves mHaveInit false, so the next call retries.
            if(!ImageUtil.isAvailableBitmap(mOrgBitmap) || matMap.isEmpty()){
                return false;
            }

            LinkedHashMap<Integer, String> validMats = getValidMaterials(CONFIG_SET, matMap);
            // The material folder is set before initFilter and setOrginalData.
            for(Map.Entry<Integer, String> entry : validMats.entrySet()){
                renderProcessor().setMaterialFolder(entry.getValue());
            }
            renderProcessor().initFilter();
            renderProcessor().setOrginalData(mOrgBitmap);

            mHaveInit = true;
        }

        // Effect values are applied on every call, not only on the first one.
        LinkedHashMap<Integer, Float> validEffects = getValidEffectAlphas(EFFECT_MAP, effMap);
        for (Map.Entry<Integer, Float> entry : validEffects.entrySet()) {
            // The filter type is switched to the key before that key's value is set.
            renderProcessor().changeFilterType(entry.getKey());
            renderProcessor().setFilterValueWithKey(entry.getKey(), entry.getValue());
        }
        return false;
    }

    @Override
    public HashSet<Integer> getDataRequireTypes() {
        return new HashSet<>(Arrays.asList(8, 1, 2));
    }

    @Override
    public void release() {
        resetData();
    }

    @Override
    public int renderToTexture(int inputTexture, int oriFlip, int targetFlip, int outTexture, int imageWidth,
            int imageHeight) {
        // Argument order differs from this method's parameters: targetFlip goes first and oriFlip
        // fourth.
        return renderProcessor().renderToOutTexture(targetFlip, inputTexture, outTexture, oriFlip, imageWidth,
                imageHeight);
    }

    @Override
    public void setOrginalBitmap(NativeBitmap bitmap) {
        // Resets first because resetData also nulls mOrgBitmap.
        resetData();
        mOrgBitmap = bitmap;
    }

}
