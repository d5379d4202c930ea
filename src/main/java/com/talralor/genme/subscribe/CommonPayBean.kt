/*
 * General IPayBean built from five constructor values. Almost every derived property delegates to
 * IPayBeanDefaults, so values such as isCharge and the free-try count are worked out on each read
 * from ModuleSubscribeApi and payType, not stored. writeCommonFields is called before the fields
 * are written, but its body is empty, so the parcel holds only the five fields, in the order the
 * Parcel constructor reads them.
 */
package com.talralor.genme.subscribe

import android.os.Parcel
import android.os.Parcelable
import com.talralor.genme.bean.ProductInfo

open class CommonPayBean(
    override val id: String = "",
    private val permissionId: String = "",
    private val permissionType: Int = -1,
    override val isFunction: Boolean = false,
    override val payType: Int = 1,
) : IPayBean {

    override val theMaterialId: String
        get() = id

    /**
     * The item id of the resolved ProductInfo, or "" when no permission resolves.
     */
    override val payPermissionId: String
        get() = this.vipPermissionBean?.itemId ?: ""

    /**
     * Returns the constructor's permissionType, -1 by default; rollbackOrder sends it as a string.
     */
    override val vipPermissionType: Int
        get() = this.permissionType

    override val vipPermissionBean: ProductInfo?
        get() = IPayBean.IPayBeanDefaults.getVipPermissionBean2(this)

    override val freeTryUseType: Int
        get() = IPayBean.IPayBeanDefaults.getFreeTryUseType2(this)

    override val freeTryUseCount: Int
        get() = IPayBean.IPayBeanDefaults.getFreeTryUseCount2(this)

    /**
     * payType defaults to 1, so a bean built with defaults counts as a charge bean.
     */
    override val isChargeBean: Boolean
        get() = IPayBean.IPayBeanDefaults.isChargeBean2(this)

    override val isProductBean: Boolean
        get() = IPayBean.IPayBeanDefaults.isProductType(this)

    override val isLimitFreeBean: Boolean
        get() = IPayBean.IPayBeanDefaults.isLimitFreeType(this)

    override val isEffectedChargeBean: Boolean
        get() = IPayBean.IPayBeanDefaults.isEffectedCharge(this)

    override val isCharge: Boolean
        get() = IPayBean.IPayBeanDefaults.isCharge2(this)

    override val isLimitFree: Boolean
        get() = IPayBean.IPayBeanDefaults.isLimitFree2(this)

    /**
     * Always true, so isEffectedChargeBean reduces to isCharge.
     */
    override val isEffected: Boolean
        get() = IPayBean.IPayBeanDefaults.isEffectedDefault(this)

    override val isFreeTryUse: Boolean
        get() = IPayBean.IPayBeanDefaults.isFreeTryUse2(this)

    override val isFreeTryUseTimeType: Boolean
        get() = IPayBean.IPayBeanDefaults.isFreeTryUseCountLimited(this)

    /**
     * Always true, so isCharge and isLimitFree ask ProductInfo first and use payType only when
     * none resolves.
     */
    override fun dependOnPermission(): Boolean = IPayBean.IPayBeanDefaults.alwaysDependsOnPermission(this)

    override fun hasTryUseTime(): Boolean = IPayBean.IPayBeanDefaults.hasTryUseTime2(this)

    override fun haveFreeTryUseCount(): Boolean = IPayBean.IPayBeanDefaults.haveFreeTryUseCount2(this)

    override fun needPay(isShowingLayer: Boolean): Boolean = IPayBean.IPayBeanDefaults.needPay2(this, isShowingLayer)

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when reading Parcelables.
     */
    companion object CREATOR : Parcelable.Creator<CommonPayBean> {
        override fun createFromParcel(parcel: Parcel) = CommonPayBean(parcel)
        override fun newArray(size: Int) = arrayOfNulls<CommonPayBean>(size)
    }

    /**
     * Must read in the same order writeToParcel writes; a null string becomes "" through orEmpty.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readString().orEmpty(),
        permissionId = parcel.readString().orEmpty(),
        permissionType = parcel.readInt(),
        isFunction = parcel.readByte() != 0.toByte(),
        payType = parcel.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        IPayBean.IPayBeanDefaults.writeCommonFields(this, dest, flags)
        dest.writeString(id)
        dest.writeString(permissionId)
        dest.writeInt(permissionType)
        // Written as 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(if (isFunction) 1 else 0)
        dest.writeInt(payType)
    }

    override fun describeContents(): Int = 0
}
