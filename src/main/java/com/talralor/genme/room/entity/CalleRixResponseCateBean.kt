/*
 * Models one gallery list row. The row is either filled by Gson from a server category or built by
 * the companion factories as a banner, header, footer, vertical or album row. The transient
 * materialType marks which kind a row is, and isAlbumType and isAIToolsType test it.
 * createAlbumBean turns a display mode and an optional media list into CalleRixCateMaterialBean
 * items held in materialList.
 */
package com.talralor.genme.room.entity

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.album.AlbumMedia
import kotlin.math.min

/**
 * Data-class equals, hashCode, toString and copy use only these constructor properties, so
 * materialType and bannerList are ignored: createFootBean() equals createHeaderBean().
 */
data class CalleRixResponseCateBean(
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
     * Gson skips transient fields, so this value never comes from the server. The default 2 equals
     * HORIZONTAL_TYPE, and each factory overwrites it with one of the *_TYPE constants.
     */
    @Transient
    var materialType = 2 //1代表当前的界面显示的是Banner
    @Transient
    var bannerList: List<CalleRixResponseBannerBean> = ArrayList()


    fun isAlbumType(): Boolean {
        // This compares against the constants of CalleRixResponseCateBeanCalleRix. Both classes use
        // 6 and 10 for these, so the two sets of values must stay equal.
        return materialType == CalleRixResponseCateBeanCalleRix.ALBUM_TYPE
    }

    fun isAIToolsType(): Boolean {
        return materialType == CalleRixResponseCateBeanCalleRix.AI_TOOLS_TYPE
    }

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

        /**
         * These three are displayType values for createAlbumBean. They are a separate set from the
         * materialType constants above, even though 1 to 3 appear in both.
         */
        const val ALBUM_EMPTY = 1//类型为纯色背景
        const val ALBUM_STORAGE_NO_ALLOW = 2//相册权限没有开启，类型为相机（拍照）
        const val ALBUM_EFFECTIVE = 3//权限开启，类型为相册（选择照片），展示前10张相册的照片

        const val TAB_AI_PHOTO = 1

        /**
         * All factory beans get id "-1", so id does not tell them apart; materialType does.
         */
        fun createFootBean(): CalleRixResponseCateBean {
            return CalleRixResponseCateBean("-1").apply {
                materialType = FOOT_TYPE
            }
        }

        fun createHeaderBean(): CalleRixResponseCateBean {
            return CalleRixResponseCateBean("-1").apply {
                materialType = HEAD_TYPE
            }
        }

        fun createVerticalBean(materialList: List<CalleRixCateMaterialBean>?): CalleRixResponseCateBean {
            return CalleRixResponseCateBean("-1").apply {
                materialType = VERTICAL_TYPE
                this.materialList = materialList
            }
        }

        fun createBannerBean(bannerList: List<CalleRixResponseBannerBean>): CalleRixResponseCateBean {
            return CalleRixResponseCateBean("-1").apply {
                materialType = BANNER_TYPE
                this.bannerList = bannerList
            }
        }

        /**
         * The result always has a non-null materialList. It holds ten placeholders for ALBUM_EMPTY
         * or ALBUM_STORAGE_NO_ALLOW, up to ten photo items for ALBUM_EFFECTIVE, and nothing for
         * any other displayType.
         */
        fun createAlbumBean(displayType: Int, mediaList: List<AlbumMedia>? = null, cateId:String? = null, name : String? = null): CalleRixResponseCateBean {
            return CalleRixResponseCateBean("-1").apply {
                materialType = ALBUM_TYPE
                this.name = name
                val list = mutableListOf<CalleRixCateMaterialBean>()
                when (displayType) {
                    ALBUM_EMPTY, ALBUM_STORAGE_NO_ALLOW -> {
                        for (i in 1..10) {
                            val album = CalleRixCateMaterialBean().apply {
                                // Inside this inner apply, this is the new item, so cateId goes
                                // onto every item rather than the bean, and the item's image name
                                // at the later assignment goes onto the item as well. A null
                                // cateId leaves the item's own value.
                                if (cateId != null) {
                                    this.cateId = cateId
                                }
                                materialType = ALBUM_TYPE
                                albumDisPlayType = displayType
                            }
                            list.add(album)
                        }
                    }
                    ALBUM_EFFECTIVE -> {
                        // Takes the first min(10, size) media: 25 photos give 10 items, 4 give 4,
                        // and a null mediaList gives an empty list.
                        mediaList?.subList(0,min(10,mediaList.size))?.forEach{
                            val album = CalleRixCateMaterialBean().apply {
                                if (cateId != null) {
                                    this.cateId = cateId
                                }
                                materialType = ALBUM_TYPE
                                albumDisPlayType = displayType
                                albumPath = it.imagePath
                                this.name = it.imageName
                            }
                            list.add(album)
                        }
                    }
                }
                this.materialList = list
            }
        }


    }
}
