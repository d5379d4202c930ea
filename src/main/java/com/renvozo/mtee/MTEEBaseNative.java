/*
 * Holds a native handle for a Java object. Each constructor first loads the native library, then
 * takes the handle from createInstance or from the caller, and release or finalize frees it
 * through releaseInstance.
 */
package com.renvozo.mtee;

public class MTEEBaseNative {
    protected long nativeInstance;

    protected MTEEBaseNative() {
        MTEEGlobalSetting.tryLoadLibrary();
        this.nativeInstance = createInstance();
    }

    protected MTEEBaseNative(long nativeInstance) {
        MTEEGlobalSetting.tryLoadLibrary();
        this.nativeInstance = nativeInstance;
    }

    protected long createInstance() {
        return 0L;
    }

    @Override
    protected void finalize() throws Throwable {
        this.release();
    }

    public long getNativeInstance() {
        return this.nativeInstance;
    }

    public void release() {
        // A zero handle means nothing to free, so a second release, or finalize after release,
        // skips releaseInstance.
        if (this.nativeInstance != 0L) {
            this.releaseInstance();
            this.nativeInstance = 0L;
        }

    }

    protected void releaseInstance() {
    }

    /**
     * Zeroes the handle without calling releaseInstance, so a later release or finalize frees
     * nothing.
     */
    protected void resetNativeInstance() {
        this.nativeInstance = 0L;
    }
}
