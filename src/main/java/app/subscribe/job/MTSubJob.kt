/*
 * Startup job that initializes MTSubHelper in start, queries its info in the deferred step, and
 * registers a callback that queries again whenever the network becomes available.
 */
package app.subscribe.job

import com.renvozo.library.application.BaseApplication
import com.talralor.genme.init.BaseInitJob
import com.talralor.genme.subscribe.MTSubHelper
import com.talralor.genme.utils.network.NetworkStateCallback
import com.talralor.genme.utils.network.NetworkStateHolder

class MTSubJob(application: BaseApplication) : BaseInitJob("MTSubJob", application) {

    class SubscribeCallback : NetworkStateCallback {

        override fun onNetworkStateChanged(isAvailable: Boolean) {
            // Only a change to available triggers a query; losing the network does nothing.
            if (isAvailable) {
                MTSubHelper.queryMTSubInfo()
            }
        }
    }

    override suspend fun runDeferred(isMainProcess: Boolean, processName: String) {
        MTSubHelper.queryMTSubInfo()
    }

    override fun start(isMainProcess: Boolean, processName: String) {
        MTSubHelper.initMTSub(application)
        NetworkStateHolder.addNetworkCallback(SubscribeCallback())
    }
}
