/*
 * Gson maps a filter material's JSON into this data class, which also implements Parcelable and
 * IPayBean. Parceling starts with IPayBean's default writeToParcel and then writes the fields. The
 * Parcel constructor reads the fields back and is called by the CREATOR companion. The payment
 * members derive the material id from id and the permission id from the inherited
 * vipPermissionBean. The companion also supplies the NONE placeholder item.
 */
package com.talralor.genme.room.entity

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talralor.genme.aigc.AigcSdkParamsApi
import com.talralor.genme.subscribe.IPayBean

data class AiFilterBean(
    override var id: String = "",
    /**
     * 名称
     */
    var name: String?, /**
     * 展示图
     */

    @SerializedName("show_image")
    var showImage: String?,

    /**
     * 滤镜版本下限
     */
    @SerializedName("minversion")
    var minVersion: String?,

    /**
     * 滤镜版本上限
     */
    @SerializedName("maxversion")
    var maxVersion: String?,

    /**
     * pay_type，用以标记本素材是否是收费素材
     */
    @SerializedName("pay_type")
    override val payType: Int,
    /**
     * permission_id，权限id
     */
    @SerializedName("permission_id")
    var permissionId: String?,
    /**
     * 结果图长宽类型
     */
    @SerializedName("result_image_dimensions")
    var dimension: Int?,

    /**
     * 用户上传的源图片的数目
     */
    @SerializedName("source_image_num")
    var number: Int?,
    @SerializedName("sdk_params")
    var sdkParams: MutableList<AigcSdkParamsApi.AigcSdkParams?>?
) : BaseFilterBean(), IPayBean {

    /**
     * For payment checks, the material is identified by its own id.
     */
    override val theMaterialId: String
        get() = id

    override val vipPermissionType: Int
        get() = 6

    /**
     * Falls back to an empty string when vipPermissionBean or its itemId is null.
     */
    override val payPermissionId: String
        get() = vipPermissionBean?.itemId ?: ""

    /**
     * Only the first sdk params entry counts, and this is null when the list is null or empty.
     */
    val effectSdkParams: AigcSdkParamsApi.AigcSdkParams?
        get() = sdkParams?.getOrNull(0)

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        mutableListOf<AigcSdkParamsApi.AigcSdkParams?>().apply {
            // From API 33 the typed readList overload is used, and older releases use the
            // class-loader-only form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readList(
                    this, AigcSdkParamsApi.AigcSdkParams::class.java.classLoader,
                    AigcSdkParamsApi.AigcSdkParams::class.java
                )
            } else {
                parcel.readList(
                    this, AigcSdkParamsApi.AigcSdkParams::class.java.classLoader
                )
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super<IPayBean>.writeToParcel(parcel, flags)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(showImage)
        parcel.writeString(minVersion)
        parcel.writeString(maxVersion)
        parcel.writeInt(payType)
        parcel.writeString(permissionId)
        // Null dimension and number are written as 0, so after parceling they come back as 0, not
        // null.
        parcel.writeInt(dimension ?: 0)
        parcel.writeInt(number ?: 0)
        parcel.writeList(sdkParams)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, which is the name Android looks up when it recreates a
     * Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<AiFilterBean> {
        const val NONE_ID = "NONE"

        override fun createFromParcel(parcel: Parcel): AiFilterBean {
            return AiFilterBean(parcel)
        }

        override fun newArray(size: Int): Array<AiFilterBean?> {
            return arrayOfNulls(size)
        }

        /**
         * Every access builds a new placeholder with NONE_ID, empty strings, zero values and an
         * empty params list.
         */
        val noneItem: AiFilterBean
            get() = AiFilterBean(
                NONE_ID,
                "",
                "",
                "",
                "",
                0,
                "",
                0,
                0,
                mutableListOf()
            )
    }


}
