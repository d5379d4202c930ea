package com.renvozo.library.account.activity.login

import androidx.lifecycle.z_2

/**
 * Description: Int类型的LiveData
 */
class LoginStateLiveData : z_2<Int>() {
    /**
     * Named companion with no members, referable as LoginStateLiveData.Holder.
     */
    companion object Holder
}
