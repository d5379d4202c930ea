/*
 * Lets Gson fill a gallery category bean and offers factories that build header, footer, vertical,
 * banner and album rows locally, each marked by the transient materialType. Here createAlbumBean
 * takes only a display mode and an optional media list.
 */
package com.talralor.genme.room.entity

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.album.AlbumMedia
import kotlin.math.min

/**
 * This has the same fields and constants as CalleRixResponseCateBean. That class's isAlbumType and
 * isAIToolsType read the constants here.
 */
data class CalleRixResponseCateBeanCalleRix(
    var id: String,
    var name: String? = null,
    @SerializedName("publicity_image")
    var publicityImage: String? = null,
    @SerializedName("show_type")
    var showType: Int? = null,
    @SerializedName("sub_title")
    var subTitle: String? = null,
    @SerializedName("jump_url")
    var jumpUrl: String? = null,
    @SerializedName("material_list")
    var materialList: List<CalleRixCateMaterialBean>? = null
) {
    @Transient
    var materialListOrigin: List<CalleRixCateMaterialBean>? = null

    /**
     * Transient and outside the constructor, so neither Gson nor data-class equals, hashCode or
     * copy see it. copy() returns a bean with materialType 2, which is HORIZONTAL_TYPE.
     */
    @Transient
    var materialType = 2 //1代表当前的界面显示的是Banner
    /**
     * Only createBannerBean fills this list.
     */
    @Transient
    var bannerList: List<CalleRixResponseBannerBean> = ArrayList()

    companion object {
        /**
         * 这个类只用来描述Gallery界面的分类，他和list里面的内容中间加了一层Banner
         * 通过materialType来区分是当前的这次请求是返回Banner还是分类
         */
        const val BANNER_TYPE = 1
        const val HORIZONTAL_TYPE = 2
        const val VERTICAL_TYPE = 3
        const val FOOT_TYPE = 4
        const val HEAD_TYPE = 5

        const val ALBUM_TYPE = 6

        const val AI_TOOLS_TYPE = 10

        // Values for createAlbumBean's displayType, separate from the materialType constants even
        // though both use 1 to 3.
        const val ALBUM_EMPTY = 1//类型为纯色背景
        const val ALBUM_STORAGE_NO_ALLOW = 2//相册权限没有开启，类型为相机（拍照）
        const val ALBUM_EFFECTIVE = 3//权限开启，类型为相册（选择照片）

        const val TAB_AI_PHOTO = 1

        // Every factory here uses id "-1". Since materialType is left out of equals,
        // createFootBean() == createHeaderBean() holds.
        fun createFootBean(): CalleRixResponseCateBeanCalleRix {
            return CalleRixResponseCateBeanCalleRix("-1").apply {
                materialType = FOOT_TYPE
            }
        }

        fun createHeaderBean(): CalleRixResponseCateBeanCalleRix {
            return CalleRixResponseCateBeanCalleRix("-1").apply {
                materialType = HEAD_TYPE
            }
        }

        fun createVerticalBean(materialList: List<CalleRixCateMaterialBean>?): CalleRixResponseCateBeanCalleRix {
            return CalleRixResponseCateBeanCalleRix("-1").apply {
                materialType = VERTICAL_TYPE
                this.materialList = materialList
            }
        }

        fun createBannerBean(bannerList: List<CalleRixResponseBannerBean>): CalleRixResponseCateBeanCalleRix {
            return CalleRixResponseCateBeanCalleRix("-1").apply {
                materialType = BANNER_TYPE
                this.bannerList = bannerList
            }
        }

        // materialList is always non-null after this call; a displayType other than 1 to 3 leaves
        // it empty.
        fun createAlbumBean(
            displayType: Int,
            mediaList: List<AlbumMedia>? = null,
        ): CalleRixResponseCateBeanCalleRix {
            return CalleRixResponseCateBeanCalleRix("-1").apply {
                materialType = ALBUM_TYPE
                val list = mutableListOf<CalleRixCateMaterialBean>()
                when (displayType) {
                    ALBUM_EMPTY, ALBUM_STORAGE_NO_ALLOW -> {
                        // Placeholders number three here, not ten as in CalleRixResponseCateBean,
                        // and no cateId or name is set.
                        for (i in 1..3) {
                            val album = CalleRixCateMaterialBean().apply {
                                materialType = ALBUM_TYPE
                                albumDisPlayType = displayType
                            }
                            list.add(album)
                        }
                    }

                    ALBUM_EFFECTIVE -> {
                        // Keeps at most the first ten media: 12 photos give 10 items, 3 give 3,
                        // and a null mediaList gives an empty list.
                        mediaList?.subList(0, min(10, mediaList.size))?.forEach {
                            val album = CalleRixCateMaterialBean().apply {
                                materialType = ALBUM_TYPE
                                albumDisPlayType = displayType
                                albumPath = it.imagePath
                                name = it.imageName
                            }
                            list.add(album)
                        }
                    }
                }
                // Assigned after the when, so the bean gets a fresh list even when no branch
                // matched.
                this.materialList = list
            }
        }

    }
}
