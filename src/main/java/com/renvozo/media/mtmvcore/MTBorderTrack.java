/*
 * Border track wrapping a native track pointer. create asks nativeCreate for a track bound to a
 * clip and an offscreen renderer, and returns null when it gets 0. Each public method that takes a
 * track converts it with MTITrack.getCPtr. It then passes that pointer, plus an effect unit where
 * present, to the matching private native method and returns its boolean result.
 */
package com.renvozo.media.mtmvcore;

import androidx.annotation.Keep;

@Keep
public class MTBorderTrack extends MTIEffectTrack {

    static private native long nativeCreate(long clip, long offscreenRender);

    private native boolean runForegroundEffect(long trk, int unit);

    private native boolean setTrkForeground(long trk);

    private native boolean runBackgroundEffect(long trk, int unit);

    private native boolean setTrkBackground(long trk, int unit);

    private native boolean runFilterEffect(long trk, int unit);

    public native void removeAllForegroundEffects();

    public native void removeAllBackgroundEffects();

    public native void removeAllFilterEffects();

    /**
     * 创建边框轨道
     */
    public static MTBorderTrack create(long clip, long offscreenRender) {
        long cptr = nativeCreate(clip, offscreenRender);
        // A zero pointer means native creation failed, so no Java object is built.
        if (cptr == 0) {
            return null;
        }

        return new MTBorderTrack(cptr);

    }


    protected MTBorderTrack(long cptr, boolean isOwner) {
        super(cptr, isOwner);
    }

    protected MTBorderTrack(long cptr) {
        super(cptr);
    }

    public boolean runForegroundEffect(MTIEffectTrack track, int unit) {
        return runForegroundEffect(MTITrack.getCPtr(track), unit);
    }

    /**
     * Unlike the background setter, the foreground setter takes no unit.
     */
    public boolean setTrkForeground(MTITrack track) {
        return setTrkForeground(MTITrack.getCPtr(track));
    }

    @Override
    public boolean setTrkBackground(MTITrack track, int unit) {
        return setTrkBackground(MTITrack.getCPtr(track), unit);
    }

    public boolean runBackgroundEffect(MTIEffectTrack track, int unit) {
        return runBackgroundEffect(MTITrack.getCPtr(track), unit);
    }

    public boolean runFilterEffect(MTIEffectTrack track, int unit) {
        return runFilterEffect(MTITrack.getCPtr(track), unit);
    }
}
