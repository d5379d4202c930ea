/*
 * Wraps a native camera-preview object held through a raw pointer and forwards each call to
 * CameraJNI with that pointer. swigCMemOwn decides whether delete frees the native object;
 * finalize calls delete as a fallback. start must come before getTimeLine returns anything,
 * because it creates the timeline wrapper, and end drops that wrapper again. The static block
 * loads the native libraries before any native call can run.
 */
package com.renvozo.mtmvcore.application.media;

import android.content.Context;

import com.renvozo.flymedia.glx.utils.GlxNativesLoader;
import com.renvozo.media.mtmvcore.MTMVTimeLine;

public class CameraPreview {
    private long swigCPtr;
    /**
     * True only when this wrapper created the native object and must free it; the public
     * constructor sets it.
     */
    protected boolean swigCMemOwn;
    MTMVTimeLine timeLine;

    protected CameraPreview(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * Maps null to pointer 0 so callers can pass an absent preview to native code.
     */
    protected static long getCPtr(CameraPreview obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Synchronized and safe to repeat: the flag is cleared before the native free and the pointer
     * is zeroed, so a second call, including the one from finalize, frees nothing twice.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                CameraJNI.delete_CameraPreview(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    /**
     * The timeline reference is dropped after the native end, so getTimeLine returns null until
     * the next start.
     */
    public void end() {
        CameraJNI.CameraPreview_end(this.swigCPtr, this);
        timeLine = null;
    }

    @Override
    protected void finalize() {
        this.delete();
    }

    public MTMVTimeLine getTimeLine() {
        return timeLine;
    }

    static {
        GlxNativesLoader.loadNativeLibraries();
    }

    public void setCurTime(int position) {
        CameraJNI.CameraPreview_setCurTime(this.swigCPtr, this, position);
    }

    public void start() {
        CameraJNI.CameraPreview_start(this.swigCPtr, this);
        // The timeline is wrapped with owned set to false, so that wrapper never frees the native
        // timeline the preview returned.
        this.timeLine = new MTMVTimeLine(CameraJNI.CameraPreview_getTimeLine(this.swigCPtr, this), false);
    }

    public void updateTexture(int matrix, int T, int frameBuffer, int pid) {
        CameraJNI.CameraPreview_updateTexture(this.swigCPtr, this, matrix, T, frameBuffer, pid);
    }

    public CameraPreview(Context context) {
        this(CameraJNI.new_CameraPreview(), true);
    }
}
