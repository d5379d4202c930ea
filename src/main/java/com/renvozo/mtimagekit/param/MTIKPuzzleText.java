/*
 * Holds the settings of one puzzle text element: content, format, alignment, colour, font, size
 * range, shadow and placement. fromNative fills them from a native instance handle by reading a
 * whole object through MTIKConvertUtils.readPuzzleText and copying each field across.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.util.MTIKConvertUtils;

/**
 * 文字信息
 *
 */
@Keep
public class MTIKPuzzleText {

    /**
     * 文本类型
     */
    public int mType;

    /**
     * 大小写
     */
    public int mCaseString;

    /**
     * 是否显示拼音
     * true - 显示拼音
     * false - 不显示拼音
     */
    public boolean mShowPinyin;

    /**
     * 格式
     */
    public String mFormat;

    /**
     * 文本
     */
    public String mText;

    /**
     * 语言
     */
    public String mLanguage;

    /**
     * 滤镜ID
     */
    public long mFilterID;

    /**
     * 文本对齐方式
     * 0～左对齐；1～中心对齐；2～右对齐；-1～两端对齐
     * 当文字换行时，中心对齐表示上下边均匀对齐，两端对齐表示左右两边均匀对齐
     */
    public int mAlign;

    /**
     * 竖直方向文本对齐方式
     * 0:上对齐，1:中心对齐，2:下对齐
     */
    public int mVerticalAlign;

    /**
     * 文本行方向
     */
    public boolean mIsVerticalText;

    /**
     * 文本颜色
     */
    public MTIKColor mColor;

    /**
     * 加粗标识
     */
    public boolean mIsBold;

    /**
     * 文本可编辑状态
     */
    public boolean mEditable;

    /**
     * 路径 文字贴纸的字体文件所在目录
     */
    public String mFont;

    /**
     * 最大字号 float
     */
    public float mMaximumFontSize;

    /**
     * 最小字号 float
     */
    public float mMinimumFontSize;

    /**
     * 是否启用阴影
     */
    public boolean mShowShadow;

    /**
     * 阴影偏移X
     */
    public float mShadowOffsetX;

    /**
     * 阴影偏移Y
     */
    public float mShadowOffsetY;

    /**
     * 阴影颜色
     */
    public MTIKColor mShadowColor;

    public boolean mUseRelativePosition;

    public int mPhotoAnchorIndex;

    /**
     * 强制模板编排时应用
     */
    public int[] mRelativePosition;

    /**
     * 在指定边框里算法时应用
     */
    public int[] mFrameRect;

    /**
     * The object is updated in place rather than replaced, so any existing reference to it sees
     * the new values.
     */
    public void fromNative(long instance) {
        // Reading into a temporary object and copying field by field keeps this same instance; a
        // field added to the class must also be copied below or it keeps its old value.
        MTIKPuzzleText textInfo = MTIKConvertUtils.readPuzzleText(instance);
        this.mType = textInfo.mType;
        this.mCaseString = textInfo.mCaseString;
        this.mShowPinyin = textInfo.mShowPinyin;
        this.mFormat = textInfo.mFormat;
        this.mText = textInfo.mText;
        this.mLanguage = textInfo.mLanguage;
        this.mFilterID = textInfo.mFilterID;
        this.mAlign = textInfo.mAlign;
        this.mVerticalAlign = textInfo.mVerticalAlign;
        this.mIsVerticalText = textInfo.mIsVerticalText;
        // Colours and arrays are assigned by reference, so this object shares mColor,
        // mShadowColor, mRelativePosition and mFrameRect with the object that readPuzzleText
        // returned.
        this.mColor = textInfo.mColor;
        this.mIsBold = textInfo.mIsBold;
        this.mEditable = textInfo.mEditable;
        this.mFont = textInfo.mFont;
        this.mMaximumFontSize = textInfo.mMaximumFontSize;
        this.mMinimumFontSize = textInfo.mMinimumFontSize;
        this.mShowShadow = textInfo.mShowShadow;
        this.mShadowOffsetX = textInfo.mShadowOffsetX;
        this.mShadowOffsetY = textInfo.mShadowOffsetY;
        this.mShadowColor = textInfo.mShadowColor;
        this.mUseRelativePosition = textInfo.mUseRelativePosition;
        this.mRelativePosition = textInfo.mRelativePosition;
        this.mPhotoAnchorIndex = textInfo.mPhotoAnchorIndex;
        this.mFrameRect = textInfo.mFrameRect;
    }
}
