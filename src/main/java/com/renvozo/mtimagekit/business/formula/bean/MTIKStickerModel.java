/*
 * Filter model for sticker content held in a fresh MTIKStickerAllData; the name and type keep the
 * base-class values.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import androidx.annotation.NonNull;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerAllData;

public class MTIKStickerModel extends MTIKFilterDataModel {
    public MTIKStickerAllData stickerData;

    public MTIKStickerModel(){
        stickerData = new MTIKStickerAllData();
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void check() {

    }
    @Override
    public boolean sameAs(MTIKFilterDataModel other) {
        // Reports a difference even when compared with itself.
        return false;
    }

    @Override
    public MTIKFilter modelToFilter() {
        return null;
    }
    @NonNull
    public MTIKStickerModel clone() throws CloneNotSupportedException {
        // Always refuses copying, so cloning a group that contains this model fails too.
        throw new CloneNotSupportedException();
    }
}
