/*
 * Holds the display settings for an ad login screen, such as ad link, button text and colours, and
 * agreement link, and carries them between components as a Parcelable. The primary constructor is
 * private and the setters are private, so in this class the values are set only when the object is
 * rebuilt from a Parcel. writeToParcel and the Parcel constructor must keep the same field order.
 * loadViewModel hands the session to an activity-scoped AdLoginViewModel.
 */
package com.renvozo.library.account.open

import android.graphics.drawable.GradientDrawable
import android.os.Parcel
import android.os.Parcelable

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.renvozo.library.account.activity.viewmodel.AdLoginViewModel

import density.DensityUtils

/**
 * 广告登录
 *
 * @Param adUrl 广告链接
 */
class AdLoginSession private constructor(val adUrl: String) : Parcelable {

    /**
     * 关闭按钮
     */
    var closeIcon: String = ""
        private set

    /**
     * 按钮标题
     */
    var btnTitle: String = ""
        private set

    /**
     * 按钮字体颜色
     */
    var btnTextColor: Int = 0
        private set

    /**
     * 按钮备用字体颜色
     */
    var otherBtnTextColor: Int = 0
        private set

    /**
     * 按钮背景
     */
    var btnBackgroundColor: Int = 0
        private set

    /**
     * 用户协议标题
     */
    var agreementName: String? = null
        private set

    /**
     * 用户协议链接
     */
    var agreementUrl: String? = null
        private set

    /**
     * 登录场景
     */
    private var loginScene: String? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them. A null adUrl, closeIcon or
     * btnTitle becomes "", while the agreement fields and loginScene may stay null.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "") {
        closeIcon = parcel.readString() ?: ""
        btnTitle = parcel.readString() ?: ""
        btnTextColor = parcel.readInt()
        otherBtnTextColor = parcel.readInt()
        btnBackgroundColor = parcel.readInt()
        agreementName = parcel.readString()
        agreementUrl = parcel.readString()
        loginScene = parcel.readString()
    }

    /**
     * Adding or reordering a field here needs the same change in the Parcel constructor, or later
     * values are read into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adUrl)
        parcel.writeString(closeIcon)
        parcel.writeString(btnTitle)
        parcel.writeInt(btnTextColor)
        parcel.writeInt(otherBtnTextColor)
        parcel.writeInt(btnBackgroundColor)
        parcel.writeString(agreementName)
        parcel.writeString(agreementUrl)
        parcel.writeString(loginScene)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdLoginSession> {
        override fun createFromParcel(parcel: Parcel): AdLoginSession {
            return AdLoginSession(parcel)
        }

        override fun newArray(size: Int): Array<AdLoginSession?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A colour of 0 means none was given, and the result is null. Otherwise both gradient stops
     * are the same colour, so the button gets a solid fill with 20dp rounded corners.
     */
    fun getBtnBackgroundDrawable(): GradientDrawable? {
        if (btnBackgroundColor == 0) {
            return null
        }

        var backgroundDrawable = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(btnBackgroundColor, btnBackgroundColor)
        )
        backgroundDrawable.shape = GradientDrawable.RECTANGLE
        backgroundDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        backgroundDrawable.cornerRadius = DensityUtils.dpToPxF(20f)
        return backgroundDrawable;
    }

    /**
     * The ViewModel is scoped to the activity, so every caller with that activity gets the same
     * instance. Each call replaces the session it holds.
     */
    fun loadViewModel(activity: FragmentActivity): AdLoginViewModel {
        val viewModel = ViewModelProvider(activity).get(AdLoginViewModel::class.java)
        viewModel.adLoginSession = this
        return viewModel
    }
}
