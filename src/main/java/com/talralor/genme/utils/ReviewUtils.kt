/*
 * Runs the Google Play in-app review. It first requests a ReviewInfo, and only when that request
 * succeeds does it launch the review flow on the given activity. Failures are only logged, and
 * only when AppConfigHelper.isNetworkModeOne() is true.
 */
package com.talralor.genme.utils

import androidx.fragment.app.FragmentActivity
import com.google.android.play.core.review.ReviewManagerFactory
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper

object ReviewUtils {

    fun requestReview(context: FragmentActivity) {
        val cxt = context
        val manager = ReviewManagerFactory.create(cxt)
        manager.requestReviewFlow().apply {
            addOnFailureListener {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("requestReviewFlow->${it.message}")
                }
            }
            // The complete listener also fires on failure. task.result is read only after
            // isSuccessful is checked, because reading it on a failed task throws.
            addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.b("requestReviewFlow reviewInfo->$reviewInfo")
                    }
                    manager.launchReviewFlow(cxt, reviewInfo).addOnCompleteListener { _ ->
                        // Nothing to do once the review flow ends
                    }
                }
            }
        }
    }
}
