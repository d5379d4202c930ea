/*
 * Base record for one filter layer. It carries identity through a random UUID, plus name, type,
 * visibility, flags and an extra map. It also defines defaults that subclasses replace to report
 * content, build an MTIKFilter, compare and copy.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import android.util.AndroidRuntimeException;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

@Keep
public class MTIKFilterDataModel implements Cloneable {
    @Keep
    public class MTIKOperation {
        public static final int MTIKUnknow = 0,
                MTIKAdd = 1,
                MTIKEdit = 2,
                MTIKDelete = 3,
                MTIKUndo = 4;
    }

    public HashMap<String, Object> extra;
    public boolean isVip() {
        return this.isVip;
    }
    public boolean isVip = false;

    public String mInputModelID;

    public boolean mEnable = true;
    public boolean mForceDel = false;
    public boolean mForceRefresh = false;
    public int mIsFromAndroid = 0;
    public int mOperation = MTIKOperation.MTIKUnknow;
    public String mUUID;
    public String mFilterName;
    public output.OutputImagePath mOutputImagePath;
    public boolean mIsShow;
    public MTIKLayersDuration mRenderTime;
    public MTIKFilterType mType;
    public String mTimeStamp;
    public String mUserID;
    public HashMap<Integer, String> mMaskUUIDs;

    public MTIKFilterDataModel(){
        extra = new HashMap<>();
        // Each constructed model gets a fresh random id, so two separately built models differ in
        // sameAs unless the UUID is carried across, as clone does.
        mUUID = UUID.randomUUID().toString();
        mIsShow = true;
        mFilterName = "Filter基类";
        mType = MTIKFilterType.MTIKFilterTypeUnknown;
        mIsFromAndroid = 1;
        mTimeStamp = "0";
    }

    /**
     * The base default treats a model as empty and builds no filter; subclasses with content
     * override these.
     */
    public boolean isEmpty(){
        return true;
    }

    public MTIKFilter modelToFilter() {
        return null;
    }

    public boolean hasCacheBitmap() {
        return false;
    }

    public @NonNull
    boolean sameAs(MTIKFilterDataModel other) {
        // equals is called on this model's name, so a null mFilterName here throws
        // NullPointerException. The UUID check through Objects.equals accepts two nulls, and all
        // four fields must match.
        boolean ret = this.mFilterName.equals(other.mFilterName); //滤镜名称相同且赋值的数据相同
        ret = ret && Objects.equals(this.mUUID, other.mUUID);
        ret = ret && this.mType == other.mType;
        ret = ret && this.mIsShow == other.mIsShow;
        return ret;
    }

    public void setExtra(Map<String, Object> extra){
        // Merges into the existing map, replacing values under keys already present and keeping
        // the rest; a null argument throws NullPointerException.
        this.extra.putAll(extra);
    }

    public void check() { }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }


    @Override
    public String toString() {
        return "MTIKFilterDataModel{" +
                "mFilterName='" + mFilterName + '\'' +
                ", mIsShow=" + mIsShow +
                ", mUUID='" + mUUID + '\'' +
                ", mEnable=" + mEnable +
                ", mForceDel=" + mForceDel +
                ", mTimeStamp='" + mTimeStamp + '\'' +
                ", mUserID='" + mUserID + '\'' +
                '}';
    }


    @NonNull
    @Override
    public MTIKFilterDataModel clone() throws CloneNotSupportedException {
        MTIKFilterDataModel model;
        try{
            model = (MTIKFilterDataModel) super.clone();
        }catch (CloneNotSupportedException e){
            throw new AndroidRuntimeException(e);
        }
        model.mFilterName = mFilterName;
        model.mUUID = mUUID;
        model.mType = mType;
        model.mIsShow = mIsShow;
        // Gives the copy its own map, so setExtra on one model does not change the other, though
        // the stored values themselves are shared.
        model.extra = new HashMap<>(extra);
        model.mUUID = mUUID;
        model.mEnable = mEnable;
        model.mForceDel = mForceDel;
        model.mTimeStamp = mTimeStamp;
        model.mUserID = mUserID;
        // Unlike extra, the mask map is the same object in both models; fields not listed here,
        // such as mOutputImagePath, also carry over by reference from super.clone().
        model.mMaskUUIDs = mMaskUUIDs;
        model.mInputModelID = mInputModelID;
        model.mOperation = mOperation;
        return model;
    }
    public void copySubModelFromOther(MTIKFilterDataModel other) { }
}
