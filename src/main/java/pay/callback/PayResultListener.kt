/*
 * Receives a payment's bean and whether the payment succeeded.
 */
package pay.callback

import com.talralor.genme.subscribe.IPayBean

interface PayResultListener {

    fun onPayResult(bean: IPayBean, payResult: Boolean)

}
