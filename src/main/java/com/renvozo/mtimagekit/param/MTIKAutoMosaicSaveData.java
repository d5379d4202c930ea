package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

import java.util.HashMap;

/**
 * 一键消除存储类
 */
@Keep
public class MTIKAutoMosaicSaveData {
    /**
     * 当前选择的默认点的id
     */
    public int mAutoMosaicAreaId = -1;
    /**
     * 所选类型中每个点选中的状态
     */
    public HashMap<Integer, Boolean> mAutoMosaicMaskNoList = new HashMap();
    /**
     * 当前的ID
     */
    public String mAutoMosaicMaterialID = "";
    /**
     * 当前的分类ID，自定义勾画或自定义消除为空串
     */
    public String mAutoMosaicClassifyID = "";
    /**
     * 画笔颜色.red
     */
    public float mAutoMosaicPenColorRed = 1;
    /**
     * 画笔颜色.green
     */
    public float mAutoMosaicPenColorGreen = 1;
    /**
     * 画笔颜色.blue
     */
    public float mAutoMosaicPenColorBlue = 1;
    /**
     * 画笔颜色.alpha
     */
    public float mAutoMosaicPenColorAlpha = 1;
    /**
     * 画笔是否全屏有效
     */
    public boolean mIsFullArea = false;
}
