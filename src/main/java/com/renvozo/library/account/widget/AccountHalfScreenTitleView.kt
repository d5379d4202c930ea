/*
 * Builds a title bar for a half-screen panel from a data-bound layout holding a left icon, a right
 * icon, a title and a subtitle. The public setters change only those child views, covering images,
 * click listeners, visibility and text. The init block takes the title from the accountText XML
 * attribute, then applies DefaultAccountConfig. A nonzero back icon replaces the left image. A
 * positive getElevation() value is passed to ResourceUtils.getColor2 to colour the title. A
 * positive getIconTint() value becomes the outer margin of both icons.
 */
package com.renvozo.library.account.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import account.databinding.HalfScreenTitleBinding
import app.res.ResourceUtils
import com.renvozo.library.account.R
import com.renvozo.library.account.util.DefaultAccountConfig

/**
 * Account Sdk半屏上的标题栏 View
 *
 * 此标题栏包含两个 [ImageView] 和标题、副标题 [TextView]
 */
class AccountHalfScreenTitleView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    /**
     * Attached to this layout, so the bound views become its children; declared before init, so
     * init can already use it.
     */
    private val binding: HalfScreenTitleBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.accountsdk_half_screen_titile_bar, this, true)

    fun setIconsVisibility(leftIconVisibility: Int, rightIconVisibility: Int) {
        binding.ivLeft.visibility = leftIconVisibility
        binding.ivRight.visibility = rightIconVisibility
    }

    /**
     * Unlike setRightImageResource, this leaves the right icon's visibility unchanged.
     */
    fun setRightImageAndListener(@DrawableRes rightImgRes: Int, clickListener: OnClickListener) {
        binding.ivRight.setImageResource(rightImgRes)
        binding.ivRight.setOnClickListener(clickListener)
    }

    fun setBackImageResource(@DrawableRes imgRes: Int) {
        binding.ivLeft.setImageResource(imgRes)
    }

    fun setOnCloseListener(listener: OnClickListener) {
        binding.ivLeft.setOnClickListener(listener)
    }

    /**
     * Passing null removes the right icon's listener.
     */
    fun setOnRightBtnClickListener(listener: OnClickListener?) {
        binding.ivRight.setOnClickListener(listener)
    }

    /**
     * Also makes the right icon visible, whatever its earlier state.
     */
    fun setRightImageResource(@DrawableRes resId: Int) {
        binding.ivRight.setImageResource(resId)
        binding.ivRight.visibility = View.VISIBLE
    }

    /**
     * An empty string hides the subtitle with GONE so it takes no space; the old text stays in the
     * view.
     */
    fun setSubTitle(subTitle: String) {
        if (subTitle.isNotEmpty()) {
            binding.subtitleView.visibility = View.VISIBLE
            binding.subtitleView.text = subTitle
        } else {
            binding.subtitleView.visibility = View.GONE
        }
    }

    fun setTitle(title: CharSequence?) {
        binding.tvTitle.text = title
    }


    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.AccountHalfScreenTitleView)
        // A missing attribute yields null, which leaves the title empty.
        val title = ta.getString(R.styleable.AccountHalfScreenTitleView_accountText)
        binding.tvTitle.text = title
        ta.recycle()
        val resId = DefaultAccountConfig.getBackIconRes()
        // Zero means no icon is configured, so the layout's own image is kept.
        if (resId != 0) {
            binding.ivLeft.setImageResource(resId)
        }
        if (DefaultAccountConfig.getElevation() > 0) {
            binding.tvTitle.setTextColor(ResourceUtils.getColor2(DefaultAccountConfig.getElevation()))
        }
        // The positive value is used in pixels as the left icon's left margin and the right icon's
        // right margin; reassigning layoutParams requests a new layout.
        DefaultAccountConfig.getIconTint().takeIf { it > 0 }?.also {
            binding.ivLeft.layoutParams = (binding.ivLeft.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = it
            }
            binding.ivRight.layoutParams = (binding.ivRight.layoutParams as ViewGroup.MarginLayoutParams).apply {
                rightMargin = it
            }
        }
    }
}
