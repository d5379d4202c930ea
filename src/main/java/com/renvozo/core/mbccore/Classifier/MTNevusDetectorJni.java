/*
 * Wraps a native nevus detector whose handle lives in nativeInstance: the constructor creates it,
 * init prepares it, detect runs it, and release or the finalizer frees it. Static helpers need no
 * detector: they blend two images through masks of matching size and render nevus masks from
 * MTNevus arrays. Each NativeBitmap result is allocated here and filled by native code, and the
 * caller keeps it.
 */
package com.renvozo.core.mbccore.Classifier;

import android.graphics.Bitmap;

import com.renvozo.core.mbccore.InterPoint.InterFacePoint;
import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MTSkinModule.attribute.MTNevus;

public class MTNevusDetectorJni {

    /**
     * Native detector handle, set by nativeCreate and reset to 0 by release; the detect methods
     * pass it on as it is.
     */
    private   long  nativeInstance;
    private static native long nativeCreate();
    private static native boolean nativeInit(long nativeInstance);
    private static native Bitmap nativeDetect(long nativeInstance, Bitmap bitmap, long faceDataHandle, long pointsHandle,int isBig,int usedAI);
    private static native boolean nativeDetect_nativeBitmap(long nativeInstance, long srcHandle, long dstHandle, long faceDataHandle, long pointerHandle,int isBig,int usedAI);
    private static native void nativeRelease(long nativeInstance);
    private  static native boolean nativeAlphaBlending_nativeBitmap(long nVersionHandle, long aUserHandle, long bUserHandle, long aMaskHandle);
    private  static native boolean nativeAlphaBlending(Bitmap aBitmap, Bitmap bBitmap, Bitmap aMask, Bitmap bMask);
    private static native Bitmap nativeGenNevusMaskBitmap(long faceDataHandle,MTNevus[] data,int width,int height,int isOriginal, int version);
    private static native boolean nativeGenNevusMaskNativeBitmap(long faceDataHandle,long dstHandle,MTNevus[] data,int width,int height,int isOriginal, int version);
    public MTNevusDetectorJni(){
        nativeInstance = nativeCreate();
    }

    /**
     * Finalization covers detectors that were never released; because release zeroes the handle,
     * an earlier explicit release makes this call do nothing.
     */
    @Override
    protected  void finalize() throws Throwable {
        release();
        super.finalize();
    }


    public boolean init(){
        return nativeInit(nativeInstance);
    }

    public void release(){
        if(nativeInstance != 0){
            nativeRelease(nativeInstance);
            nativeInstance = 0;
        }
    }

    /**
     * faceData and points must be non-null because their handles are read before the native call;
     * the returned Bitmap comes from native code.
     */
    public Bitmap detect(Bitmap srcBitmap, FaceData faceData, InterFacePoint points,int isBig,int version){
        return nativeDetect(nativeInstance,srcBitmap,faceData.nativeInstance(),points.nativeInstance(),isBig,version);
    }

    /**
     * Only src and faceData are checked here, but points must also be non-null since its handle is
     * read. The new dst bitmap is returned regardless of the native boolean result.
     */
    public NativeBitmap detect(NativeBitmap src, FaceData faceData, InterFacePoint points,int isBig,int version){
        if(src == null || faceData == null){
            NDebug.e("lier","MTNevusDetectorJni detect, src = null or faceData = null");
            return null;
        }
        NativeBitmap dst = NativeBitmap.createBitmap("MTNevusDetect");
        nativeDetect_nativeBitmap(nativeInstance, src.nativeInstance(), dst.nativeInstance(), faceData.nativeInstance(), points.nativeInstance(),isBig,version);
        return dst;
    }

    public static boolean  alphaBlending(Bitmap aBitmap, Bitmap bBitmap, Bitmap aMask, Bitmap bMask){
        if(aBitmap == null || bBitmap == null || aMask == null || bMask == null){
            return false;
        }
        // All four bitmaps must share one width and height; for example, a 640x480 image with a
        // 640x240 mask returns false before native code runs.
        if( aBitmap.getWidth() != bBitmap.getWidth() || aBitmap.getWidth() != aMask.getWidth() || aBitmap.getWidth() != bMask.getWidth()
            || aBitmap.getHeight() != bBitmap.getHeight() || aBitmap.getHeight() != aMask.getHeight() || aBitmap.getHeight() != bMask.getHeight()){
            NDebug.e("lier","MTNevusDetectorJni alphaBlending, srcBitmap width != refBitmap width");
            return false;
        }
        return nativeAlphaBlending( aBitmap,  bBitmap,  aMask,  bMask);
    }

    public static boolean  alphaBlending(NativeBitmap aBitmap, NativeBitmap bBitmap, NativeBitmap aMask, NativeBitmap bMask){
        if(aBitmap == null || bBitmap == null || aMask == null || bMask == null){
            return false;
        }
        if( aBitmap.getWidth() != bBitmap.getWidth() || aBitmap.getWidth() != aMask.getWidth() || aBitmap.getWidth() != bMask.getWidth()
                || aBitmap.getHeight() != bBitmap.getHeight() || aBitmap.getHeight() != aMask.getHeight() || aBitmap.getHeight() != bMask.getHeight()){
            NDebug.e("lier","MTNevusDetectorJni alphaBlending, srcBitmap width != refBitmap width");
            return false;
        }
        // bMask takes part only in the size check above; the native call receives the handles of
        // the other three bitmaps.
        return nativeAlphaBlending_nativeBitmap(aBitmap.nativeInstance(),bBitmap.nativeInstance(),aMask.nativeInstance(),bMask.nativeInstance());
    }


    public  static Bitmap  GenNevusMask(FaceData facedata,MTNevus[] nevusDst,int width, int height, int isOriginal, int version){
        return  nativeGenNevusMaskBitmap(facedata.nativeInstance(),nevusDst,width,height,isOriginal,version);
    }

    /**
     * facedata must be non-null. The native boolean result is dropped, and the new mask is
     * returned either way.
     */
    public static NativeBitmap  GenNevusMaskNativeBitmap( FaceData facedata, MTNevus[] nevusDst, int width, int height, int isOriginal, int version){

        NativeBitmap maskNativeBitmap = NativeBitmap.createBitmap("MTNevusDetect");

        nativeGenNevusMaskNativeBitmap(facedata.nativeInstance(),maskNativeBitmap.nativeInstance(),nevusDst,width,height,isOriginal,version);
        return maskNativeBitmap;
    }
}
