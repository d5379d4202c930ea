/*
 * Declares a view model on the shared base with a private Boolean loading LiveData.
 */
package com.talralor.genme.callerix.viewmodel

import androidx.lifecycle.MutableLiveData

class LoadingViewModel : GeMixBaseViewModel() {

    companion object {

    }

    private val loadingLiveData = MutableLiveData<Boolean>()


}
