package com.talralor.genme

import android.content.Intent
import android.content.pm.PackageManager
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.renvozo.library.application.BaseApplication
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Play's screens that the libraries open for the app's jobs come from the libraries' manifests, which the build doesn't
 * pack: the app's manifest carries them, or the library's startActivity finds no activity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PlayActivitiesTest {
    private val app = BaseApplication.getApplication()

    @Test
    fun theBillingFlowOpensPlaysPurchaseThroughTheLibrarysProxyActivities() {
        // launchBillingFlow (billing/LaunchBillingTask) hands Play's purchase screen to these, with the billing permission
        assertNotNull(app.packageManager.resolveActivity(Intent(app, ProxyBillingActivity::class.java), 0))
        assertNotNull(app.packageManager.resolveActivity(Intent(app, ProxyBillingActivityV2::class.java), 0))
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        assertTrue(info.requestedPermissions!!.contains("com.android.vending.BILLING"))
    }

    @Test
    fun theReviewFlowOpensPlaysReviewThroughPlayCoresDialogWrapper() {
        // ReviewManager.launchReviewFlow (utils/ReviewUtils) starts it with Play's review
        assertNotNull(app.packageManager.resolveActivity(Intent(app, PlayCoreDialogWrapperActivity::class.java), 0))
    }
}
