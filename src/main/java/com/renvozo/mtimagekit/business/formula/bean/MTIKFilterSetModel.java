/*
 * Groups child filter models into one layer of type MTIKFilterTypeGroup, copying the children
 * deeply on clone and counting as empty when it has no children.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;

@Keep
public class MTIKFilterSetModel extends MTIKFilterDataModel{
    public ArrayList<MTIKFilterDataModel> mModelList;

    public MTIKFilterSetModel(){
        super();
        this.mFilterName = "图层组";
        this.mType = MTIKFilterType.MTIKFilterTypeGroup;
        this.mModelList = new ArrayList<>();
    }

    public @NonNull MTIKFilterSetModel clone() throws CloneNotSupportedException {
        MTIKFilterSetModel model = (MTIKFilterSetModel) super.clone();
        model.mModelList = new ArrayList<>();
        for (int i = 0; i < this.mModelList.size(); i++) {
            // Each child is cloned through its own override, so a child whose clone throws, such
            // as MTIKStickerModel, makes the whole copy fail.
            model.mModelList.add(this.mModelList.get(i).clone());
        }
         return model;
    }

    public boolean isEmpty() {
        return this.mModelList.isEmpty();
    }

    public MTIKFilter modelToFilter() {
        return null;
    }
}
