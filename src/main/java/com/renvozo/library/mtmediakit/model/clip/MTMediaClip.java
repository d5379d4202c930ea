/*
 * Groups one or more single-media clips under one media id, which starts at -1. The duration is
 * the sum of the member clips, and the single-clip helpers getDefClip and getSpecialId read the
 * first clip. Model equality walks the clips in order and calls each clip's equalsModelData, and
 * the static list helper applies the same check across two lists.
 */
package com.renvozo.library.mtmediakit.model.clip;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class MTMediaClip implements Serializable {
    private static final long serialVersionUID = -3287255332768308690L;
    private static final String TAG = "MTMediaClip";

    private int mMediaId = -1;
    private List<MTSingleMediaClip> mClips;

    public MTMediaClip(MTSingleMediaClip singleMediaClip) {
        mClips = new ArrayList<>();
        mClips.add(singleMediaClip);
    }

    public MTMediaClip(List<MTSingleMediaClip> singleMediaClips) {
        // Stores the caller's list itself, so later changes made through either reference are
        // shared.
        mClips = singleMediaClips;
    }

    public static boolean equalsModelDataList(List<MTMediaClip> l1, List<MTMediaClip> l2) {
        // The list's own equals is a fast path; if it fails, the lists are compared pair by pair
        // on model data. A null l1 throws NullPointerException.
        if (l1.equals(l2)) return true;
        int count = l1.size();
        if (count != l2.size()) return false;
        for (int i = 0; i < count; i++) {
            if (!l1.get(i).equalsModelData(l2.get(i))) return false;
        }
        return true;
    }

    public int getMediaId() {
        return mMediaId;
    }

    public void setMediaId(int mediaId) {
        mMediaId = mediaId;
    }

    public MTSingleMediaClip getClip(int index) {
        // An index that is negative or not below the size returns null instead of throwing: with 2
        // clips, index 2 gives null, and with an empty list every index does.
        if (0 <= index && index <= mClips.size() - 1) {
            return mClips.get(index);
        } else {
            return null;
        }
    }

    public int getClipCount() {
        return mClips.size();
    }

    public List<MTSingleMediaClip> getClips() {
        return mClips;
    }

    public MTSingleMediaClip getDefClip() {
        // Unlike getClip, this throws IndexOutOfBoundsException on an empty list, because get(0)
        // is out of range.
        return mClips.get(0);
    }

    public String getSpecialId() {
        if (getClipCount() > 1) {
            // The special id is only defined for a single track, so two or more clips throw here.
            throw new RuntimeException("cannot get extraInfo in multiple track");
        }
        MTSingleMediaClip singleMediaClip = getDefClip();
        return singleMediaClip.getSpecialId();
    }

    public long getDuration() {
        long duration = 0;
        // A plain sum over the member clips: 2000 and 1500 give 3500, and an empty list gives 0.
        for (MTSingleMediaClip clip : mClips) {
            duration += clip.getDuration();
        }
        return duration;
    }

    public boolean isSingleClipMode() {
        return getClipCount() == 1;
    }

    /**
     * 判断数据模型是否相等
     */
    public boolean equalsModelData(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MTMediaClip clip = (MTMediaClip) o;

        // 片段数量
        int clipCount = getClipCount();
        if (clipCount != clip.getClipCount()) return false;

        // 每个片段是否一致
        for (int i = 0; i < clipCount; i++) {
            // Order matters, so the same clips in a different order compare unequal.
            if (!getClip(i).equalsModelData(clip.getClip(i))) return false;
        }
        return true;
    }
}
