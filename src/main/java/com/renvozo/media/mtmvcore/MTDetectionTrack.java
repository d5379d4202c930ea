/*
 * A Java peer for a native detection track. The static factories create the native object and wrap
 * its pointer, returning null when native creation yields 0. The instance methods get this track's
 * pointer through MTITrack.getCPtr and pass it to native bind and minimal-face calls.
 */
package com.renvozo.media.mtmvcore;

public class MTDetectionTrack extends MTITrack {
    private static native long nativeCreate(int type);

    private static native long nativeCreateWithModulePath(int type, String path);

    private native float getMinimalFace(long obj);

    private native boolean nativeBind(long obj, long track, int behavior);

    private native boolean nativeBindDynamic(long obj, long track);

    private native boolean nativeBindDynamic(long obj);

    private native boolean nativeBindDynamic(long obj, long[] tracks);

    private native boolean nativeUnbind(long obj);

    private native void registerModulePermanently(long obj, int flag);

    private native void setMinimalFace(long obj, float minimalFace);

    protected MTDetectionTrack(long p) {
        super(p);
    }

    /**
     * The flag goes to nativeCreate unchanged. A zero native pointer returns null instead of a
     * wrapper, so callers must check the result.
     */
    public static MTDetectionTrack create(int flag) {
        long nativeObject = nativeCreate(flag);
        return nativeObject != 0 ? new MTDetectionTrack(nativeObject) : null;
    }

    /**
     * Same as create, except that the module path is also passed to native creation.
     */
    public static MTDetectionTrack createWithModulePath(int flag, String path) {
        long nativeObject = nativeCreateWithModulePath(flag, path);
        return nativeObject != 0 ? new MTDetectionTrack(nativeObject) : null;
    }

    /**
     * Both this track and the target are turned into native pointers through getCPtr, and behavior
     * is passed through unchanged.
     */
    public boolean bind(MTITrack track, int behavior) {
        return nativeBind(MTITrack.getCPtr(this), MTITrack.getCPtr(track), behavior);
    }

    public boolean bindDynamic() {
        return nativeBindDynamic(MTITrack.getCPtr(this));
    }

    /**
     * Forwards size to the native setMinimalFace, and the value can be read back through the
     * native getMinimalFace.
     */
    public void setMinimalFaceSize(float size) {
        setMinimalFace(MTITrack.getCPtr(this), size);
    }
}
