/*
 * Java wrapper for a native transition action. create returns null when the native handle is zero.
 * The run methods apply the action to an effect track, either on entry or on exit, or to a mix
 * filter track. Each of these has an overload that also takes an int time, which is passed
 * unchanged to its native counterpart.
 */
package com.renvozo.media.mtmvcore;

import androidx.annotation.Keep;

@Keep
public class MTTransitionAction extends MTITransition {
    protected MTTransitionAction(long mNativeCtx) {
        super(mNativeCtx);
    }

    static public MTTransitionAction create(){
        long nativeCtx = nativeCreate();
        return (0 == nativeCtx) ? null : new MTTransitionAction(nativeCtx);
    }

    /**
     * Without a time argument, the timing is left to the native side; the overload below supplies
     * it explicitly.
     */
    public void runInEffect(MTIEffectTrack effectTrack) {
        runInEffect(getCPtr(this), getCPtr(effectTrack));
    }
    /**
     * inTime is an int here, passed as is to the native overload with the extra parameter.
     */
    public void runInEffect(MTIEffectTrack effectTrack, int inTime) {
        runInEffect(getCPtr(this), getCPtr(effectTrack), inTime);
    }

    public void runOutEffect(MTIEffectTrack effectTrack) {
        runOutEffect(getCPtr(this), getCPtr(effectTrack));
    }
    /**
     * outTime is likewise an int, forwarded unchanged.
     */
    public void runOutEffect(MTIEffectTrack effectTrack, int outTime) {
        runOutEffect(getCPtr(this), getCPtr(effectTrack), outTime);
    }

    public void runMixFilter(MTMixFilterTrack mixFilterTrack) {
        runMixFilter(getCPtr(this), getCPtr(mixFilterTrack));
    }
    public void runMixFilter(MTMixFilterTrack mixFilterTrack, int inTime) {
        runMixFilter(getCPtr(this), getCPtr(mixFilterTrack), inTime);
    }

    /**
     * Takes no arguments; the wrapper's only check is for a zero handle in create.
     */
    static private native long nativeCreate();

    private native void runInEffect(long mNativeCtx, long pEffectTrack);
    private native void runInEffect(long mNativeCtx, long pEffectTrack, int inTime);

    private native void runOutEffect(long mNativeCtx, long pEffectTrack);
    private native void runOutEffect(long mNativeCtx, long pEffectTrack, int outTime);

    private native void runMixFilter(long mNativeCtx, long pMixFilterTrack);
    private native void runMixFilter(long mNativeCtx, long pMixFilterTrack, int inTime);
}
