/*
 * Wires six views of the given activity to one click listener, which turns a tap into a fixed
 * integer code for the click callback.
 */
package com.talralor.genme.callerix.adapter

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.talralor.genme.R

class CalleRixTabClickListener(
    private val rootView: FragmentActivity,
    private val click: (Int) -> Unit
) : View.OnClickListener {

    /**
     * The views are looked up and registered once, at construction. The activity's content view
     * must already be set, or findViewById returns null and the call fails.
     */
    init {
        rootView.findViewById<View>(R.id.v_gt_gender_man).setOnClickListener(this)
        rootView.findViewById<View>(R.id.v_gt_gender_animal).setOnClickListener(this)
        rootView.findViewById<View>(R.id.v_gt_gender_wonderland).setOnClickListener(this)
        rootView.findViewById<View>(R.id.v_gt_style_dream).setOnClickListener(this)
        rootView.findViewById<View>(R.id.v_gt_style_classical).setOnClickListener(this)
        rootView.findViewById<View>(R.id.v_gt_style_wind).setOnClickListener(this)
    }

    /**
     * The codes do not follow layout order: the wind view sends 6, while the other five views send
     * 5 down to 1. Clicks on any other view are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.v_gt_gender_man -> click.invoke(
                5
            )
            R.id.v_gt_gender_animal -> click.invoke(
                4
            )
            R.id.v_gt_gender_wonderland -> click.invoke(
                3
            )
            R.id.v_gt_style_dream -> click.invoke(
                2
            )
            R.id.v_gt_style_classical -> click.invoke(
                1
            )
            R.id.v_gt_style_wind -> click.invoke(
                6
            )
            else -> {}
        }
    }

}
