/*
 * A MutableLiveData for Int values, with an empty named companion Holder.
 */
package com.renvozo.library.account.activity.login

import androidx.lifecycle.MutableLiveData

/**
 * Description: Int类型的LiveData
 */
class LoginStateLiveData : MutableLiveData<Int>() {
    companion object Holder
}
