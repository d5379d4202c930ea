package com.talralor.genme.callerix.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import callerix.cache.CalleRixCache
import com.google.gson.Gson
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffFileType
import com.renvozo.puff.PuffResourceFile
import com.talralor.genme.callerix.api.CalleRixApi
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * State of the face-profile screen: the gallery panel (open or closed), the mode of the profile
 * button (5 selects it) and the action the button runs. The quality check's "black" flag is kept
 * for the create request.
 */
class CalleRixCreateViewModel : BaseFaceViewModel() {

    val showDialogData = MutableLiveData<Boolean>()
    val modeData = MutableLiveData<Int>()
    var createClickAction: () -> Unit = {}
    private var createBtnView: View? = null

    /** Whether the last profile creation worked (null while none has ended). */
    val profileCreated = MutableLiveData<Boolean?>()

    fun setCreateBtnView(view: View?) {
        createBtnView = view
    }

    /**
     * Uploads the selfies, has the server check their quality, creates the face profile from them
     * and keeps the server's profile (CalleRixCache), which the make step asks for.
     */
    fun createProfile(paths: List<String>) {
        initPuff()
        launchOnMain {
            createBtnView?.isEnabled = false
            val urls = paths.map { upload(it) }
            val joined = urls.filterNotNull().joinToString(",")
            val created = urls.isNotEmpty() && null !in urls &&
                runCatching { CalleRixApi.doImageCheckHttp(joined, false) }.getOrNull()?.hit == false &&
                runCatching { CalleRixApi.createAIPhotographyTask(joined, genderValue, defaultBlack(), false, null, false) }
                    .getOrNull()?.isSuccess == true
            val profile = if (created) runCatching { CalleRixApi.getApi().getProfile().response?.profile }.getOrNull() else null
            profile?.let { CalleRixCache.saveFace(Gson().toJson(it)) }
            createBtnView?.isEnabled = true
            profileCreated.value = profile != null
        }
    }

    private suspend fun upload(path: String): String? = suspendCancellableCoroutine { cont ->
        val client = puffClient
        val call = client?.newCall(client.createPuffBean("gemix", PuffResourceFile(path), PuffFileType("photo", "jpg"), "", ""))
        if (call == null) {
            cont.resume(null)
        } else {
            call.enqueue(object : Puff.Callback {
                override fun onComplete(result: Puff.Result) {
                    if (cont.isActive) cont.resume(if (result.isSuccess) result.response.getString("data") else null)
                }
            })
        }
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
