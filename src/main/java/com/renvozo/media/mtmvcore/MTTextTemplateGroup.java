/*
 * A group that keeps its own Java list of every track added, while still passing each track on to
 * the base group's addTrack. It is built with a zero handle given to the base constructor.
 */
package com.renvozo.media.mtmvcore;

import java.util.ArrayList;
import java.util.List;

public class MTTextTemplateGroup extends MTMVGroup{
    /**
     * Holds tracks in call order, duplicates included; a track is kept even when super.addTrack
     * returns false.
     */
    protected List<MTITrack> tracks = new ArrayList<>();

    protected MTTextTemplateGroup() {
        super(0L);
    }

    @Override
    public boolean addTrack(MTITrack track) {
        // The track is recorded before delegating, so the list changes whatever the base result.
        tracks.add(track);
        return super.addTrack(track);
    }

    private static native long createTextTemplateGroup(int templateId, long fps);

    private native int getTextID(long mNativeCtx);

    private native int getCenterX(long mNativeCtx);

    private native int getCenterY(long mNativeCtx);

    private native void setCenter(long mNativeCtx, float x, float y);

    private native void setTextNums(long mNativeCtx, int num1, int num2);

    private native void setWidthAndHeight(long mNativeCtx, int widthAndHeight, int fixedWidth);

    private native void setTextColorRGB(long mNativeCtx, float r, float g, float b);

    private native void setTextLines(long mNativeCtx, int lines);
}
