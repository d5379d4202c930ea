/*
 * Empty success callback for sign-out, so the result is ignored.
 */
package app.huawei

import com.huawei.hmf.tasks.OnSuccessListener

internal object SignOutSuccessListener : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
    }
}
