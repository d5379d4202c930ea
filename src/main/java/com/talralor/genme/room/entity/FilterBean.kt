/*
 * A filter configuration item that is filled from JSON and passed between components as a
 * Parcelable. The stored defaultValue seeds the transient curValue through initCurValue. curValue
 * then drives both isEffected and the alpha from getAlpha. The id selects a bundled plist path and
 * also serves as the material id for payment checks.
 */
package com.talralor.genme.room.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talralor.genme.inject.parser.FilterBeanPlistParser
import com.talralor.genme.inject.parser.IBeanParser
import com.talralor.genme.subscribe.IPayBean

/**
 * 滤镜配置项
 */
class FilterBean() : BaseFilterBean(), IPayBean {
    override var id: String = ""

    /**
     * 默认值
     */
    var defaultValue: Int = -1

    /**
     * Transient, so Gson skips it; -1 marks a value that is not yet initialized.
     */
    @Transient
    var curValue: Int = -1

    @SerializedName(value = "permission_id")
    var permissionId: String = ""

    @Transient
    var parser: IBeanParser? = FilterBeanPlistParser()

    var name: String? = null

    var seq: Int = 0

    var cateId: String? = null

    @SerializedName(value = "pay_type")
    override var payType: Int = 0
        private set

    /**
     * The read order must match the order of the six field writes in writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        name = parcel.readString()
        seq = parcel.readInt()
        cateId = parcel.readString()
        defaultValue = parcel.readInt()
        payType = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super<IPayBean>.writeToParcel(parcel, flags)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(seq)
        parcel.writeString(cateId)
        parcel.writeInt(defaultValue)
        parcel.writeInt(payType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only a negative value is replaced, so a value already chosen, including 0, survives; e.g. -1
     * becomes defaultValue.
     */
    fun initCurValue() {
        if (curValue < 0) {
            curValue = defaultValue
        }
    }

    override val isEffected get() = curValue > 0

    /**
     * Maps the 0–100 value to an alpha, e.g. 60 gives 0.6f.
     */
    fun getAlpha() = curValue / 100f

    /**
     * Ids FM0001 to FM0010 map to their plist under filter/; any other id yields an empty path.
     */
    fun getConfigPath() = when (id) {
        "FM0001" -> "filter/FM0001/configuration.plist"
        "FM0002" -> "filter/FM0002/configuration.plist"
        "FM0003" -> "filter/FM0003/configuration.plist"
        "FM0004" -> "filter/FM0004/configuration.plist"
        "FM0005" -> "filter/FM0005/configuration.plist"
        "FM0006" -> "filter/FM0006/configuration.plist"
        "FM0007" -> "filter/FM0007/configuration.plist"
        "FM0008" -> "filter/FM0008/configuration.plist"
        "FM0009" -> "filter/FM0009/configuration.plist"
        "FM0010" -> "filter/FM0010/configuration.plist"
        else -> ""
    }

    override val theMaterialId: String get() = id

    override val vipPermissionType: Int get() = 3

    override val payPermissionId: String get() = vipPermissionBean?.itemId ?: ""

    companion object CREATOR : Parcelable.Creator<FilterBean> {
        const val DEFAULT_ALPHA = 60

        override fun createFromParcel(parcel: Parcel): FilterBean {
            return FilterBean(parcel)
        }

        override fun newArray(size: Int): Array<FilterBean?> {
            return arrayOfNulls(size)
        }
    }
}
