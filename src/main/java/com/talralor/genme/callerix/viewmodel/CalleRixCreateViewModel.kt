package com.talralor.genme.callerix.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData

/**
 * State of the face-profile screen: the gallery panel (open or closed), the mode of the profile
 * button (5 selects it) and the action the button runs. The quality check's "black" flag is kept
 * for the create request.
 */
class CalleRixCreateViewModel : GeMixBaseViewModel() {

    val showDialogData = MutableLiveData<Boolean>()
    val modeData = MutableLiveData<Int>()
    var createClickAction: () -> Unit = {}
    private var createBtnView: View? = null

    fun setCreateBtnView(view: View?) {
        createBtnView = view
    }

    companion object {
        @Volatile
        private var black = 0

        fun defaultBlack(): Int = black

        fun setBlack(value: Int) {
            black = value
        }
    }
}
