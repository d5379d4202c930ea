/*
 * Empty failure callback for sign-out, so failures are ignored.
 */
package app.huawei

import com.huawei.hmf.tasks.OnFailureListener

internal object SignOutFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception?) {

    }

}
