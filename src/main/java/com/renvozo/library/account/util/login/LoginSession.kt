/*
 * Holds the parameters of one login flow so login screens can share them and pass them between
 * activities as a Parcelable. The builder constructor fills the entry settings, and the Parcel
 * constructor must read fields in exactly the order writeToParcel writes them. clone copies most
 * fields onto a session for another UI. Not every field travels through both paths, as noted on
 * each.
 */
package com.renvozo.library.account.util.login

import android.os.Parcel
import android.os.Parcelable
import login.LoginBuilder
import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.open.UI

/**
 * 记录登录过程参数,用于在登录过程中保存数据
 */
class LoginSession(val ui: UI) : Parcelable {
    /**
     * Neither written to the Parcel nor copied by clone, so it starts as null after either.
     */
    var currentPhone: String? = null
    var quickPhone: String? = null//快捷手机
    var email: String? = null
    var isEnableSso = true
    var isEnableHistory = true
    var fromScene = ""
    var phoneExtra: AccountSdkPhoneExtra? = null
    private var dialogSubTitle: String? = null
    private var enterPage: String? = null
    var reason: String? = null
    var condition: String? = null
    var fromDialog = false
        private set

    var firstEnterLogin = false
        private set

    /**
     * Read-once flag: if set true, the first read returns true and every later read returns false.
     * writeToParcel and clone also read it, so they clear it on this instance.
     */
    var firstPage = false
        get() {
            val value = field
            field = false//返回后，后续的都不是第一次了。
            return value
        }
        private set

    /**
     * Only this constructor sets firstEnterLogin, which is neither parcelled nor cloned.
     */
    constructor(loginBuilder: LoginBuilder) : this(loginBuilder.ui) {
        phoneExtra = loginBuilder.phoneExtra
        dialogSubTitle = loginBuilder.dialogSubTitle
        enterPage = loginBuilder.enterPage
        firstPage = loginBuilder.isFirstPage
        firstEnterLogin = loginBuilder.isFirstEnterLogin
        fromDialog = loginBuilder.isFromDialog
    }

    /**
     * The UI is read with readSerializable and cast, so it must be Serializable. A null fromScene
     * is restored as "".
     */
    constructor(parcel: Parcel) : this(parcel.readSerializable() as UI) {
        quickPhone = parcel.readString()
        email = parcel.readString()
        isEnableSso = parcel.readByte().toInt() != 0
        isEnableHistory = parcel.readByte().toInt() != 0
        fromScene = parcel.readString() ?: ""
        phoneExtra = parcel.readParcelable(AccountSdkPhoneExtra::class.java.classLoader)
        dialogSubTitle = parcel.readString()
        enterPage = parcel.readString()
        firstPage = parcel.readInt() == 1
        reason = parcel.readString()
        condition = parcel.readString()
        fromDialog = parcel.readInt() == 1
    }

    /**
     * fromDialog, firstEnterLogin and currentPhone are not copied and keep their defaults.
     * phoneExtra is assigned by reference, so both sessions share that object.
     */
    fun clone(fullScreen: UI): LoginSession {
        val loginSession = LoginSession(fullScreen)
        loginSession.quickPhone = quickPhone
        loginSession.email = email
        loginSession.isEnableSso = isEnableSso
        loginSession.isEnableHistory = isEnableHistory
        loginSession.fromScene = fromScene
        loginSession.phoneExtra = phoneExtra
        loginSession.dialogSubTitle = dialogSubTitle
        loginSession.enterPage = enterPage
        loginSession.firstPage = firstPage
        loginSession.reason = reason
        loginSession.condition = condition
        return loginSession
    }

    /**
     * Booleans are written as 0/1, either as a byte or as an int, and the reads must use the same
     * widths.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(ui)
        parcel.writeString(quickPhone)
        parcel.writeString(email)
        parcel.writeByte((if (isEnableSso) 1 else 0).toByte())
        parcel.writeByte((if (isEnableHistory) 1 else 0).toByte())
        parcel.writeString(fromScene)
        parcel.writeParcelable(phoneExtra, flags)
        parcel.writeString(dialogSubTitle)
        parcel.writeString(enterPage)
        parcel.writeInt((if (firstPage) 1 else 0))
        parcel.writeString(reason)
        parcel.writeString(condition)
        parcel.writeInt((if (fromDialog) 1 else 0))
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds the static creator field required for
     * Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<LoginSession> {
        override fun createFromParcel(parcel: Parcel): LoginSession {
            return LoginSession(parcel)
        }

        override fun newArray(size: Int): Array<LoginSession?> {
            return arrayOfNulls(size)
        }
    }
}
