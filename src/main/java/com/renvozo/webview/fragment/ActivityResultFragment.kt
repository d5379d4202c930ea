/*
 * Runs one activity for a result through a fragment with no visible content, and hands the result
 * code and data to a ResultCallback. attachToActivity adds the fragment, onResume launches the
 * pending intent once and clears it, and the next onResume, which finds it cleared, removes the
 * fragment again.
 */
package com.renvozo.webview.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

class ActivityResultFragment(
    private var pendingIntent: Intent? = null,
    private var resultCallback: ResultCallback? = null
) : Fragment() {

    interface ResultCallback {
        fun onActivityResult(resultCode: Int, data: Intent?)
    }

    fun attachToActivity(activity: FragmentActivity) {
        // launchWhenStarted holds the transaction until the activity is at least STARTED, and
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        activity.lifecycleScope.launchWhenStarted {
            activity.supportFragmentManager
                .beginTransaction()
                .add(this@ActivityResultFragment, "ActivityResultFragment")
                .commitAllowingStateLoss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code are ignored, so the callback only sees the activity
        // this fragment started.
        if (requestCode == REQUEST_ACTIVITY_FRAGMENT) {
            resultCallback?.onActivityResult(resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // An empty plain View is enough here because the fragment shows nothing.
        return View(requireContext())
    }

    override fun onResume() {
        super.onResume()
        // The first resume with an intent starts it and sets pendingIntent to null. A later
        // resume, after returning, then removes the fragment. If no intent was given, the fragment
        // removes itself on its first resume.
        pendingIntent.let {
            if (it == null) {
                requireActivity().supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            } else {
                @Suppress("DEPRECATION")
                startActivityForResult(it, REQUEST_ACTIVITY_FRAGMENT)
                pendingIntent = null
            }
        }
    }

    companion object {
        private const val REQUEST_ACTIVITY_FRAGMENT = 0x2b7
    }
}
