/*
 * Models one material card in a category grid. Gson fills it from JSON through the SerializedName
 * keys, and Android passes it between screens as a Parcelable. Fields marked Transient are left
 * out of JSON and hold screen-side state such as try counts, loading state, bubbles and a cached
 * bitmap. The companion builds header and footer placeholder cards by setting materialType, and
 * the small boolean helpers read materialType, themeType and albumDisPlayType for the views. Only
 * a subset of fields survives parceling, and they are written and read in one fixed order.
 */
package com.talralor.genme.room.entity

import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talralor.genme.subscribe.IPayBean
import com.talralor.genme.utils.DimenUtils
import com.talralor.genme.utils.toPositiveInt

class CalleRixCateMaterialBean() : IPayBean {
    companion object CREATOR : Parcelable.Creator<CalleRixCateMaterialBean> {
        override fun createFromParcel(parcel: Parcel): CalleRixCateMaterialBean {
            return CalleRixCateMaterialBean(parcel)
        }
        override fun newArray(size: Int): Array<CalleRixCateMaterialBean?> {
            return arrayOfNulls(size)
        }
        /**
         * Header card: materialType 6 makes albumType() return true.
         */
        fun createHeaderBean(): CalleRixCateMaterialBean {
            return CalleRixCateMaterialBean().apply {
                materialType = 6
            }
        }
        /**
         * Footer card uses materialType 5, which none of the helper checks below matches, plus a
         * fixed height of 100dp converted to pixels.
         */
        fun createFooterBean(): CalleRixCateMaterialBean {
            return CalleRixCateMaterialBean().apply {
                materialType = 5
                showImageHeight = DimenUtils.dpToPx(100)
            }
        }
        const val SINGLE_THEMT_TYPE = 1
        const val NORMAL_MATERIAL_TYPE = 2
    }

    @SerializedName("id")
    var materialId: String = ""

    @SerializedName("show_image")
    var showImage: String? = null

    @SerializedName("material_type")
    var materialType: Int = 1

    @SerializedName("show_image_width")
    var showImageWidth: Int = 1

    @SerializedName("show_image_height")
    var showImageHeight: Int = 1

    @SerializedName("material_id")
    var material_id: String? = null

    @SerializedName("primary_id")
    var primaryId: Int? = null

    @SerializedName("permission_id")
    var permissionId: String = ""

    //付费类型
    @SerializedName("pay_type")
    override var payType: Int = 0

    // A missing list reads as a new empty list without being stored
    var rights: MutableList<MaterialRights>? = null
        get() = field ?: mutableListOf()

    var cateId: String = ""
    var albumPath: String? = null

    var historyId: String? = null

    @Transient
    var freeTryCount: String? = ""

    @Transient
    var freeTryCountName: String? = ""

    var name: String? = null

    // 是否有视频
    @SerializedName("show_video")
    var showVideo: String? = null

    @Transient
    var type: Int = 2

    @Transient
    var fromDiscover: Boolean = false

    @Transient
    var limitFreeVisible: Boolean = false
    //retake中该素材的loading状态
    @Transient
    var retakeProcessing: Int? = null

    @Transient
    var productRight: MaterialRights? = null

    @Transient
    var preHeight = 1
        get() {
            if (field > 0) {
                return field
            }
            return DimenUtils.dpToPx(1)
        }

    @Transient
    var albumDisPlayType: Int = 1

    @Transient
    var bubble: CalleRixResponseBubbleBean? = null

    @SerializedName("jump_url")
    var jumpUrl: String? = null

    @SerializedName("theme_type")
    var themeType = 0

    @SerializedName("icon")
    var icon: String? = null

    var averageColor: Int? = null

    fun materialType() = materialType == 1

    fun operationType() = materialType == 2 //运营位素材

    fun albumType() = materialType == 6 //相册

    fun isProductLoverBean() = themeType == 1

    fun isEmpty() = albumDisPlayType == 1

    fun isStorageNoAllow() = albumDisPlayType == 2

    fun isEffective() = albumDisPlayType == 3

    /**
     * True for any non-empty show_video value, because the string itself is not parsed.
     */
    fun isVideo(): Boolean {
        return !showVideo.isNullOrEmpty()
    }

    /**
     * True only when jump_url is non-empty and its parsed host is exactly expression. A null or
     * empty URL returns false before parsing.
     */
    fun aiToolType() = if (jumpUrl.isNullOrEmpty()) {
        false
    } else {
        Uri.parse(jumpUrl).host == "expression"
    }

    /**
     * Divides width by height as floats after toPositiveInt and compares exactly with 9/16 and
     * 2/3. For example, 720x1280 gives 0.5625 and returns true, while 721x1280 returns false.
     */
    fun radioW9H16OrW2H3(): Boolean {
        val radio = showImageWidth.toPositiveInt().toFloat() / showImageHeight.toPositiveInt()
        return 0.5625F == radio || 0.6666667F == radio
    }

    @Transient
    var bitmap: Bitmap? = null

    /**
     * Pay overrides: the VIP type is fixed at 1, the permission and ids come from permissionId and
     * materialId, and dependOnPermission() always returns false.
     */
    override val vipPermissionType: Int get() = 1

    override val payPermissionId: String get() = permissionId

    override val id: String get() = materialId

    override val theMaterialId: String get() = id

    override fun dependOnPermission(): Boolean {
        return false
    }

    /**
     * Reads in exactly the order writeToParcel writes its nine values. A null string from the
     * parcel becomes empty here, and fields such as rights, cateId and jumpUrl are not restored.
     */
    constructor(parcel: Parcel) : this() {
        materialId = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        showImage = parcel.readString() ?: ""
        showImageWidth = parcel.readInt()
        showImageHeight = parcel.readInt()
        permissionId = parcel.readString() ?: ""
        payType = parcel.readInt()
        type = parcel.readInt()
        preHeight = parcel.readInt()
    }

    /**
     * Keep this write order in step with the Parcel constructor, so a new field goes into both at
     * the same position.
     */
    override fun writeToParcel(newParcel: Parcel, flags: Int) {
        //数据需要按照先父类后子类顺序
        super.writeToParcel(newParcel, flags)

        newParcel.writeString(materialId)
        newParcel.writeString(name)
        newParcel.writeString(showImage)
        newParcel.writeInt(showImageWidth)
        newParcel.writeInt(showImageHeight)
        newParcel.writeString(permissionId)
        newParcel.writeInt(payType)
        newParcel.writeInt(type)
        newParcel.writeInt(preHeight)
    }

    override fun describeContents(): Int = 0
}
