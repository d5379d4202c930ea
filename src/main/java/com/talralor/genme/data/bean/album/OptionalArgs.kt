/*
 * Holds the settings for a media album picker: how many items and how much total duration may be
 * picked, extra query conditions, grid column counts per screen direction, media already picked,
 * size limits and the callbacks that receive the result. A value of -1 in a count, duration or
 * size field means no limit, and the is…NoLimit helpers test for exactly that value. The equals
 * and hashCode overrides compare only a subset of the fields, with the two string arrays compared
 * by content. The companion keeps one shared, mutable instance that any caller can read or
 * replace.
 */
package com.talralor.genme.data.bean.album

import android.content.pm.ActivityInfo
import android.os.Bundle

/**
 * Because equals and hashCode are overridden below, the data class only generates copy, toString
 * and componentN, and these cover the constructor properties alone. So copy() leaves
 * albumSelectBlock null, and any callback set there has to be set again on the copy.
 */
data class OptionalArgs(
    // 限制最大可选数量
    var maxSelected: Int = NO_LIMIT_SELECTED_COUNT,
    // 限制最小可选数量
    var minSelected: Int = NO_LIMIT_SELECTED_COUNT,
    //限制最大可选时长
    var maxSelectedDuration: Long = NO_LIMIT_SELECTED_DURATION,
    //限制最小可选时长
    var minSelectedDuration: Long = NO_LIMIT_SELECTED_DURATION,

    //额外的查询条件参数
    var addSelection: Array<String>? = null,
    //额外的查询条件参数
    var addSelectionArgs: Array<String>? = null,

    //媒体播放属性
    var autoPlay: Boolean = true,

    //单素材详情页布局形式 true 竖版 false 横版
    var isPortrait: Boolean = true,

    //是否直接进入详情页，默认不是
    var isDirectDetailPage: Boolean = false,

    //<editor-fold desc="相册属性" />
    // 相册的目录，默认全部，其他参考Album中的#BUCKET_**#
    var bucketPath: String = "#BUCKET_ALL_PATH#",
    //相册媒体类型
    var mediaType: Int = 2,
    //多选模式下不同屏幕方向的列数
    var thumbPortraitColumns: Int = DEFAULT_THUMB_PORTRAIT_COLUMNS,
    var thumbLandscapeColumns: Int = DEFAULT_THUMB_LANDSCAPE_COLUMNS,
    //目录选择模式下不同屏幕方向的列数
    var bucketPortraitColumns: Int = DEFAULT_BUCKET_PORTRAIT_COLUMNS,
    var bucketLandscapeColumns: Int = DEFAULT_BUCKET_LANDSCAPE_COLUMNS,
    //</editor-fold>

    //<editor-fold desc="相册选择功能属性" />
    //预选数据
    var selectedMediaList: List<AlbumMedia> = mutableListOf(),
    //</editor-fold>

    //导入视频裁剪的最大时长（0表示不限制时长），默认：0
    var importVideoMaxDuration: Int = NO_LIMIT_VIDEO_MAX_DURATION,

    //来源
    var from: Int = 0,

    //素材ID
    var materialId: String? = null,

    var fromStr: String = "0",

    //限制视频文件最大宽高
    var maxVideoSize: Pair<Int, Int> = Pair(NO_LIMIT_MEDIA_SIZE, NO_LIMIT_MEDIA_SIZE),
    //限制静态图片最大宽高
    var maxPictureSize: Pair<Int, Int> = Pair(NO_LIMIT_MEDIA_SIZE, NO_LIMIT_MEDIA_SIZE),
    //是否可以选择相同的媒体
    var canSelectSameMedia: Boolean = false,
    //单选情况下是否需要显示进入详情页按钮
    var isSingleSelectableModeShowGoDetailBtn:Boolean=false,
    //是否需要显示详情页选择确认按钮
    var needShowDetailConfirmButton: Boolean = false,
    //详情页选择确认按钮的资源id
    var btnDetailConfirmResId: Int = 0,
    //选择提示文本
    var selectTipString: String? = null,
    //多选媒体选择确认提示的资源id
    var multipleRvSelectedConfirmTipsResId: Int? = null,
    //详情页确认按钮的文本
    var btnDetailConfirmStr: String? = null,
    var multipleRvSelectedConfirmTipsStr: String? = null,
    // 携带的 Bundle
    var bundle: Bundle? = null,
    // 是否在下一步操作时结束掉之前的相册界面
    var needFinishWhenNext:Boolean = false,
    //是否忽略特殊处理的图片
    var needIgnoreSpecialPicture:Boolean = false,
    // 选中的页签类型，默认-1
    var tabSelectedType: Int = -1,
    //选择类型，不填默认是1
    var selectFlag: Int = SELECT_FLAG_IMPORT,
    //是否能够选同类型同源的多个media
    var multiSelectMedia: Boolean = false,
    // 选中多个媒体后的回调
    var mediaCallBack: ((List<String>, Boolean) -> Unit)? = null,

    ) {
    //选择结果以 Album 集合返回
    var albumSelectBlock: ((List<AlbumMedia>) -> Unit)? = null

    companion object {
        /**
         * Process-wide slot for one shared set of options, null until some caller assigns it;
         * readers must handle null, and a later assignment replaces the earlier one for everyone.
         */
        var instance: OptionalArgs? = null

        //媒体限制时长相关
        const val NO_LIMIT_VIDEO_MAX_DURATION = 0

        /**
         * Values for selectFlag; the constructor falls back to SELECT_FLAG_IMPORT when no flag is
         * given.
         */
        const val SELECT_FLAG_IMPORT = 1
        const val SELECT_FLAG_TICK = 2


        /**
         * The -1 sentinels are tested with == only, so any other value, including 0, counts as a
         * real limit.
         */
        const val NO_LIMIT_SELECTED_COUNT = -1
        const val NO_LIMIT_SELECTED_DURATION = -1L

        //媒体宽高不限制
        const val NO_LIMIT_MEDIA_SIZE = -1

        //默认多选缩略图的列数
        const val DEFAULT_THUMB_PORTRAIT_COLUMNS = 3
        const val DEFAULT_THUMB_LANDSCAPE_COLUMNS = 6
        //默认目录选择的列数
        const val DEFAULT_BUCKET_PORTRAIT_COLUMNS = 2
        const val DEFAULT_BUCKET_LANDSCAPE_COLUMNS = 4


    }

    //是否是最大条数不限制
    fun isMaxSelectedCountNoLimit(): Boolean {
        // True only for the exact sentinel, so maxSelected = 0 is treated as a limit of zero, not
        // as unlimited.
        return maxSelected == NO_LIMIT_SELECTED_COUNT
    }

    //判断最小选择条数是否限制
    fun isMinSelectedCountNoLimit(): Boolean {
        return minSelected == NO_LIMIT_SELECTED_COUNT
    }

    //判断最大选择时长是否限制
    fun isMaxSelectedDurationNoLimit(): Boolean {
        return maxSelectedDuration == NO_LIMIT_SELECTED_DURATION
    }

    //判断最小选择时长是否限制
    fun isMinSelectedDurationNoLimit(): Boolean {
        return minSelectedDuration == NO_LIMIT_SELECTED_DURATION
    }

    //根据是否竖屏返回屏幕方向
    fun getOrientation(): Int {
        // Maps the boolean onto the two fixed ActivityInfo orientations; there is no sensor or
        // unspecified choice.
        return if (isPortrait) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    //判断视频宽高是否不限制
    fun isMaxVideoSizeNoLimit(): Boolean {
        // Both sides must be -1; Pair(-1, 1080) still counts as limited, because its height is
        // bounded.
        return maxVideoSize.first == NO_LIMIT_MEDIA_SIZE
                && maxVideoSize.second == NO_LIMIT_MEDIA_SIZE
    }


    //是否是单选模式
    fun isSingleSelectable(): Boolean {
        // Needs both conditions: maxSelected = 1 with multiSelectMedia = true gives false, and the
        // default maxSelected of -1 also gives false.
        return maxSelected == 1 && !multiSelectMedia
    }

    //是否是支持gif图片
    fun isExGif(): Boolean {
        // Looks only at the raw mediaType number: 3 or 4 gives true, while the default of 2 gives
        // false.
        return mediaType == 3 || mediaType == 4
    }

    // 数组按内容比较；部分展示相关的属性不参与比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // When other is null, the right side is null, the classes differ, and the result is false.
        if (javaClass != other?.javaClass) return false

        other as OptionalArgs

        if (maxSelected != other.maxSelected) return false
        if (minSelected != other.minSelected) return false
        if (maxSelectedDuration != other.maxSelectedDuration) return false
        if (minSelectedDuration != other.minSelectedDuration) return false
        // Arrays go through contentEquals, so two separately built arrays with the same strings in
        // the same order are equal, and null matches only null.
        if (addSelection != null) {
            if (other.addSelection == null) return false
            if (!addSelection.contentEquals(other.addSelection)) return false
        } else if (other.addSelection != null) return false
        if (addSelectionArgs != null) {
            if (other.addSelectionArgs == null) return false
            if (!addSelectionArgs.contentEquals(other.addSelectionArgs)) return false
        } else if (other.addSelectionArgs != null) return false
        if (autoPlay != other.autoPlay) return false
        if (isPortrait != other.isPortrait) return false
        if (isDirectDetailPage != other.isDirectDetailPage) return false
        if (bucketPath != other.bucketPath) return false
        if (mediaType != other.mediaType) return false
        if (thumbPortraitColumns != other.thumbPortraitColumns) return false
        if (thumbLandscapeColumns != other.thumbLandscapeColumns) return false
        if (bucketPortraitColumns != other.bucketPortraitColumns) return false
        if (bucketLandscapeColumns != other.bucketLandscapeColumns) return false
        // List equality is element by element and depends on order, so the same media in a
        // different order makes the options unequal.
        if (selectedMediaList != other.selectedMediaList) return false
        if (importVideoMaxDuration != other.importVideoMaxDuration) return false
        if (from != other.from) return false
        if (maxVideoSize != other.maxVideoSize) return false
        if (maxPictureSize != other.maxPictureSize) return false
        if (canSelectSameMedia != other.canSelectSameMedia) return false
        if (isSingleSelectableModeShowGoDetailBtn != other.isSingleSelectableModeShowGoDetailBtn) return false
        if (bundle != other.bundle) return false
        if (needFinishWhenNext != other.needFinishWhenNext) return false
        if (tabSelectedType != other.tabSelectedType) return false
        if (selectFlag != other.selectFlag) return false
        // The fields left out here (materialId, fromStr, the confirm button and tip fields,
        // needIgnoreSpecialPicture and both callbacks) are also absent from hashCode. Two options
        // that differ only in those fields compare equal and hash alike.
        return multiSelectMedia == other.multiSelectMedia
    }

    override fun hashCode(): Int {
        // Each field is folded in as 31 * result + hash. Int overflow wraps silently, and the same
        // fields are used as in equals, which keeps equal objects at equal hashes.
        var result = maxSelected
        result = 31 * result + minSelected
        result = 31 * result + maxSelectedDuration.hashCode()
        result = 31 * result + minSelectedDuration.hashCode()
        // contentHashCode matches the contentEquals test above, and a null array adds 0.
        result = 31 * result + (addSelection?.contentHashCode() ?: 0)
        result = 31 * result + (addSelectionArgs?.contentHashCode() ?: 0)
        result = 31 * result + autoPlay.hashCode()
        result = 31 * result + isPortrait.hashCode()
        result = 31 * result + isDirectDetailPage.hashCode()
        result = 31 * result + bucketPath.hashCode()
        result = 31 * result + mediaType
        result = 31 * result + thumbPortraitColumns
        result = 31 * result + thumbLandscapeColumns
        result = 31 * result + bucketPortraitColumns
        result = 31 * result + bucketLandscapeColumns
        result = 31 * result + selectedMediaList.hashCode()
        result = 31 * result + importVideoMaxDuration
        result = 31 * result + from
        result = 31 * result + maxVideoSize.hashCode()
        result = 31 * result + maxPictureSize.hashCode()
        result = 31 * result + canSelectSameMedia.hashCode()
        result = 31 * result + isSingleSelectableModeShowGoDetailBtn.hashCode()
        // Uses the Bundle's own hashCode, the same object method that equals relies on for the
        // bundle field.
        result = 31 * result + (bundle?.hashCode() ?: 0)
        result = 31 * result + needFinishWhenNext.hashCode()
        result = 31 * result + tabSelectedType
        result = 31 * result + selectFlag
        result = 31 * result + multiSelectMedia.hashCode()
        return result
    }


}
