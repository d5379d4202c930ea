/*
 * Builds the account title bar from a data-bound layout with left and right image buttons, a title
 * and a right-side text button. The init block fills the title, right text and right image from
 * XML attributes. onFinishInflate then applies DefaultAccountConfig: a nonzero back icon, outer
 * button margins from a positive getIconTint(), and a title colour from a positive getElevation().
 * The remaining public methods set images, listeners, visibility or text on single child views.
 * Only setRightImageResource, and setRightButtonClickListener through it, change visibility as a
 * side effect.
 */
package com.renvozo.library.account.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import account.databinding.NewTopBarBinding
import app.res.ResourceUtils
import com.renvozo.library.account.R
import com.renvozo.library.account.util.DefaultAccountConfig

/**
 * 账号 Sdk 使用的自封装标题栏
 */
class AccountSdkNewTopBar(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {


    /**
     * Attached to this layout and declared before init, so the bound views exist when the XML
     * attributes are applied.
     */
    private val binding: NewTopBarBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.accountsdk_new_top_layout, this, true)

    /**
     * 设置标题栏按钮的可见性
     *
     * @param leftVisibility 左侧按钮的可见性
     * @param rightVisibility 右侧按钮的可见性
     */
    fun setButtonsVisibility(leftVisibility: Int, rightVisibility: Int) {
        binding.ivLeftBtn.visibility = leftVisibility
        binding.ivRightBtn.visibility = rightVisibility
    }

    /**
     * 设置右侧按钮的图标与按钮点击事件监听器
     * @param imageResId 按钮图标ID
     * @param listener 事件监听器
     */
    fun setRightButtonClickListener(@DrawableRes imageResId: Int, listener: OnClickListener?) {
        // Goes through setRightImageResource, so the right button also becomes visible.
        setRightImageResource(imageResId)
        binding.ivRightBtn.setOnClickListener(listener)
    }

    /**
     * 显示左侧按钮
     */
    fun showLeftButton() {
        binding.ivLeftBtn.visibility = View.VISIBLE
    }

    /**
     * 隐藏左侧按钮
     */
    fun hideLeftButton() {
        binding.ivLeftBtn.visibility = View.GONE
    }

    /**
     * 按配置设置返回图标、按钮边距与标题颜色
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // onFinishInflate is called only when the bar is inflated from XML, so a bar built in code
        // gets none of these config values.
        val resId = DefaultAccountConfig.getBackIconRes()
        if (resId != 0) {
            binding.ivLeftBtn.setImageResource(resId)
        }

        // The positive value is used in pixels as the outer margin of both buttons; reassigning
        // layoutParams requests a new layout.
        DefaultAccountConfig.getIconTint().takeIf { it > 0 }?.also {
            binding.ivLeftBtn.layoutParams = (binding.ivLeftBtn.layoutParams as MarginLayoutParams).apply {
                leftMargin = it
            }
            binding.ivRightBtn.layoutParams = (binding.ivRightBtn.layoutParams as MarginLayoutParams).apply {
                rightMargin = it
            }
        }

        // A positive getElevation() value is passed to ResourceUtils.getColor2, and the result
        // becomes the title colour.
        if(DefaultAccountConfig.getElevation() > 0){
            binding.tvTitle.setTextColor(ResourceUtils.getColor2(DefaultAccountConfig.getElevation()))
        }
    }

    /**
     * 为左侧图标按钮设置图片
     * @param imageResId 图标ID
     */
    fun setLeftImageResource(@DrawableRes imageResId: Int) {
        binding.ivLeftBtn.setImageResource(imageResId)
    }

    /**
     * 为左侧返回按钮设置点击监听器
     * @param listener 事件监听器
     */
    fun setOnBackClickListener(listener: OnClickListener?) {
        binding.ivLeftBtn.setOnClickListener(listener)
    }

    /**
     * 为右侧图标按钮设置事件监听器
     * @param listener 事件监听器
     */
    fun setOnRightBtnClickListener(listener: OnClickListener?) {
        binding.ivRightBtn.setOnClickListener(listener)
    }

    /**
     * 设置文本按钮的功能
     * @param listener 文本按钮的事件监听器
     */
    fun setOnRightTitleClickListener(listener: OnClickListener?) {
        binding.tvRight.setOnClickListener(listener)
    }

    /**
     * 设置右侧功能按钮的图片并显示该按钮
     * @param imageResId 图片资源ID
     */
    fun setRightImageResource(@DrawableRes imageResId: Int) {
        binding.ivRightBtn.setImageResource(imageResId)
        binding.ivRightBtn.visibility = View.VISIBLE
    }

    /**
     * Unlike the XML path in init, this does not change tvRight's visibility.
     */
    fun setRightTitle(text: String?) {
        binding.tvRight.text = text
    }

    fun setTitle(@StringRes textId: Int){
        binding.tvTitle.setText(textId)
    }


    /**
     * 为了让 XML 也能使用到的属性:
     *
     * [account_title], [account_right_text], [account_right_btn_src]
     */
    init {
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.AccountSdkNewTopBar).apply {
                // A missing attribute yields null, which leaves the title empty.
                binding.tvTitle.text =
                    getString(R.styleable.AccountSdkNewTopBar_account_title)

                val rightText = getString(R.styleable.AccountSdkNewTopBar_account_right_text)

                // Without text, tvRight keeps its layout visibility and text.
                if (!rightText.isNullOrEmpty()) {
                    if (binding.tvRight.visibility != VISIBLE) {
                        binding.tvRight.visibility = VISIBLE
                    }
                    binding.tvRight.text = rightText
                }

                // The -1 default and the positive filter skip the call when the attribute is
                // absent, so the right button then keeps its layout visibility.
                getResourceId(
                    R.styleable.AccountSdkNewTopBar_account_right_btn_src, -1
                ).takeIf { it > 0 }?.also {
                    setRightImageResource(it)
                }
            }.run { recycle() }

        }
    }


}
