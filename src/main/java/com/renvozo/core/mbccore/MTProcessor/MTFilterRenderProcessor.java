/*
 * Drives a native filter renderer whose kind is fixed at construction by an Effect_* value.
 * Callers feed it inputs (gray data, histogram, original image, points, face data and masks), call
 * initFilter, and then renderToOutTexture, which returns the native renderer's int result. Most
 * setters silently skip null inputs, but setPoints forwards whatever it gets. Filter strengths are
 * set per Type_* key, and key 10 is rescaled before it reaches native code. The same handle is
 * later passed to native release and to the native finalizer.
 */
package com.renvozo.core.mbccore.MTProcessor;

import android.graphics.Bitmap;

import com.renvozo.core.mbccore.MBCCoreConfigJni;
import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.types.NativeBitmap;

public class MTFilterRenderProcessor extends MBCCoreConfigJni {

    /**
     * Handle returned by nativeInitialize in the constructor. Unlike a create-then-initialize
     * pair, creation and effect selection happen in one native call here.
     */
    private long nativeInstance = 0;
    private native long nativeInitialize(@MBCEffectType int effectType);

    private native void nativeRelease(long _nativeIntance);

    private native void nativeFinalizer(long _nativeIntance);

    private native void nativeSetMaterialFolder(long _nativeIntance, String binFolderPath);

    private native void nativeSetGrayData(long _nativeIntance, long nativeBitmap);

    private native void nativeSetHistongramsData (long _nativeIntance, long nativeBitmap);

    private native void nativeOrginalData(long _nativeIntance, long nativeBitmap);

    private native void nativePoints(long _nativeIntance,float[] points);

    private native void nativeFaceData(long _nativeIntance, long nativeFaceData);

    private native void nativeInitFilter(long _nativeIntance);

    private native int nativeRenderToOutTexture(long _nativeIntance, int texId, int dstTex, int dstWidth, int dstHeight, int dstStride, int prevTexId);

    private native void nativeSetMaskData(long _nativeIntance,Bitmap nativeBitmap);

    private native void nativeSetFilterValueWithKey(long _nativeIntance,int filterType,float value);

    private native void nativeSetSkinMaskData(long _nativeIntance, long nativeBitmap);

    private native void nativeChangeFilterType(long _nativeIntance, int filterType);



    @Override
    protected void finalize() throws Throwable {
        try {
            // super.finalize still runs if the native finalizer throws.
            nativeFinalizer(nativeInstance);
        } finally {
            super.finalize();
        }
    }

    public MTFilterRenderProcessor(@MBCEffectType int effectType){
        nativeInstance = nativeInitialize(effectType);
    }

    public void release(){
        nativeRelease(nativeInstance);
    }

    public void setMaterialFolder(String binFolderPath) {
        nativeSetMaterialFolder(nativeInstance,binFolderPath);
    }

    /**
     *  灰度图
     */
    public void setGrayData(NativeBitmap nativeBitmap){
        if(nativeBitmap!=null){
            nativeSetGrayData(nativeInstance,nativeBitmap.nativeInstance());
        }
    }

    /**
     *  直方图
     */
    public void setHistongrams(NativeBitmap nativeBitmap){
        if(nativeBitmap!=null){
            nativeSetHistongramsData(nativeInstance,nativeBitmap.nativeInstance());
        }
    }

    /**
     *  原始图输入
     */
    public void setOrginalBitmap(NativeBitmap orginalBitmap){
        // Feeds one bitmap into three native inputs in a fixed order: gray, histogram, then
        // original. Each callee checks for null, so a null bitmap sets none of them.
        setGrayData(orginalBitmap);
        setHistongrams(orginalBitmap);
        setOrginalData(orginalBitmap);
    }

    public void setOrginalData(NativeBitmap orginalBitmap){
        if(orginalBitmap!=null){
            nativeOrginalData(nativeInstance,orginalBitmap.nativeInstance());
        }
    }

    public void setPoints(float[] points){
        // No null check here, so a null array is handed straight to native code.
        nativePoints(nativeInstance,points);
    }

    public void setFaceData(FaceData faceData){
        if(faceData != null) {
            nativeFaceData(nativeInstance, faceData.nativeInstance());
        }
    }

    public void initFilter(){
        nativeInitFilter(nativeInstance);
    }

    /**
     * The native int result is returned as is. Its meaning is defined by the native renderer.
     */
    public int renderToOutTexture(int texId, int dstTex, int dstWidth, int dstHeight, int dstStride, int prevTexId){
        return nativeRenderToOutTexture(nativeInstance,texId,dstTex,dstWidth, dstHeight, dstStride,prevTexId);
    }

    public void setMaskData(Bitmap nativeBitmap){
        if(nativeBitmap != null){
            // The Android Bitmap object itself is passed, not a NativeBitmap pointer.
            nativeSetMaskData(nativeInstance,nativeBitmap);
        }
    }

    public void setSkinMaskData(NativeBitmap nativeBitmap){
        if(nativeBitmap != null){
            nativeSetSkinMaskData(nativeInstance,nativeBitmap.nativeInstance());
        }
    }

    public void setFilterValueWithKey(@MBCFilterType int filterType, float value){
        // Key 10 is Type_SkinColor, and its value v is remapped to 2v - 1 (0 becomes -1, 0.5
        // becomes 0, 1 becomes 1). Every other key is forwarded unchanged.
        if(filterType == 10)
            value = value*2 - 1;
        nativeSetFilterValueWithKey(nativeInstance,filterType,value);
    }

    public void changeFilterType(@MBCFilterType int filterType){
        nativeChangeFilterType(nativeInstance, filterType);
    }

    /**
     * Values accepted by the constructor's effect type.
     */
    public static final int Effect_Edit = 0;
    public static final int Effect_skinWhiting = 1;
    public static final int Effect_teethWhiting = 2;
    public static final int Effect_DrawPoints = 3;
    /**
     * A bare annotation with no retention or value constraints, so the compiler accepts any int
     * where it is applied.
     */
    public @interface MBCEffectType {}


    /**
     * Keys 0 to 16 accepted by setFilterValueWithKey and changeFilterType.
     */
    public static final int Type_Fade = 0;
    public static final int Type_Light = 1;
    public static final int Type_Dark = 2;
    public static final int Type_HightLight = 3;
    public static final int Type_Contrast = 4;
    public static final int Type_Saturation = 5;
    public static final int Type_Sharpen = 6;
    public static final int Type_Temperature = 7;
    public static final int Type_Shadow = 8;
    public static final int Type_Particle = 9;
    public static final int Type_SkinColor = 10;
    public static final int Type_whiteColor = 11;
    public static final int Type_PinkPorcelain = 12;
    public static final int Type_SunTanning = 13;
    public static final int Type_ColdTone = 14;
    public static final int Type_WarmTone = 15;
    public static final int Type_TeethWhite = 16;
    /**
     * Like MBCEffectType, this annotation marks parameters but does not restrict their values.
     */
    public @interface MBCFilterType {
    }
}
