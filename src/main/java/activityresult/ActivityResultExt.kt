package activityresult

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.atomic.AtomicInteger

private val nextKey = AtomicInteger()

/** Starts the intent and hands its result code and data to the callback once. */
fun FragmentActivity.launchForResult(intent: Intent, options: Bundle?, callback: (Int, Intent?) -> Unit) {
    var launcher: ActivityResultLauncher<Intent>? = null
    launcher = activityResultRegistry.register("launchForResult#${nextKey.getAndIncrement()}", ActivityResultContracts.StartActivityForResult()) {
        launcher?.unregister()
        callback(it.resultCode, it.data)
    }
    launcher.launch(intent)
}
