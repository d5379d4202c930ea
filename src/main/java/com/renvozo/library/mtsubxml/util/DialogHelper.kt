/*
 * Builds and shows the subscription flow's modal dialogs: a sub-user notice, redeem and payment
 * success screens, a purchase info screen, a plain message, payment failure and error prompts, and
 * a prompt about the share target. Each public show method configures a builder from the widget
 * package, applies the caller's theme in create(themeResId) and shows the dialog at once. Every
 * dialog is set non-cancelable, including for outside touches. Button listeners forward to small
 * private handlers, which report to the optional MTSubXml.PayWindowCallback in a fixed order and
 * then fire the caller's ButtonClickCallback. Nothing is stored between calls.
 */
package com.renvozo.library.mtsubxml.util

import android.content.Context
import android.content.DialogInterface

import androidx.fragment.app.FragmentActivity

import app.vip.matingDesc
import app.vip.productType

import com.renvozo.library.mtsub.bean.PayResultData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsubxml.MTSubXml
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.CommonAlertDialog
import com.renvozo.library.mtsubxml.widget.CloseButtonAlertDialog
import com.renvozo.library.mtsubxml.widget.RedeemAlertDialog

import java.lang.ref.WeakReference

object DialogHelper {
    /**
     * Shows a single-button notice with the sub-user title and the given message. Pressing OK
     * reaches no caller code, because this method takes no ButtonClickCallback.
     */
    fun showSubUserDialog(themeResId: Int, context: Context, message: String) {
        CloseButtonAlertDialog.Builder(context)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setTitle(R.string.mtsub_vip__dialog_vip_sub_user_title)
            .setMessage(message)
            .setTextSize(14)
            .setPositiveButton(R.string.mtsub_vip__dialog_vip_sub_ok) { di, _ ->
                onEmptyClick(di)
            }.create(themeResId).show()
    }

    private fun onEmptyClick(di: DialogInterface) {

    }

    /**
     * Shows the redeem success dialog with a countdown and an image, and runs the caller's
     * buttonClick when confirm is pressed. The builder receives the activity through a
     * WeakReference.
     */
    fun showRedeemSuccessDialog(activity: FragmentActivity, themeResId: Int, countdown: Int, dialogImage: String, mdDialogImage: String, title: String, buttonClick: ButtonClickCallback) {
        // Uses mdDialogImage unless it is empty or the literal "-1", in which case dialogImage is
        // shown instead.
        val popImage = if (mdDialogImage.isNotEmpty() && mdDialogImage != "-1") {
            mdDialogImage
        } else {
            dialogImage
        }
        RedeemAlertDialog.Builder(WeakReference(activity))
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setTitle(title)
            .setMeidouStyle(true)
            .setTextSize(14)
            .setCountdownSeconds(countdown)
            .setMeidouStyle(true)
            .setImageResource(popImage)
            .setPositiveButton(R.string.mtsub_vip__dialog_vip_sub_payment_success_confirm) { di, _ ->
                onSuccessClick(buttonClick, di)
            }.create(themeResId).show()
    }

    /**
     * Shows the payment success dialog with a countdown and an image. On confirm it reports
     * success to the callback and then runs buttonClick.
     */
    fun showPaymentSuccessDialog(activity: FragmentActivity, themeResId: Int, callback: MTSubXml.PayWindowCallback?, product: ProductListData.ListData, countdown: Int, dialogImage: String, buttonClick: ButtonClickCallback) {
        var title = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_payment_success_title)
        var message = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_payment_success_message)
        // When productType() returns 4, the _single_ title and message replace the defaults read
        // above. Any other value keeps the defaults.
        if (product.productType() == 4) {
            title = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_payment_success_single_title)
            message = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_payment_success_single_message)
        }
        RedeemAlertDialog.Builder(WeakReference(activity))
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setTitle(title)
            .setMessage(message)
            .setTextSize(14)
            .setCountdownSeconds(countdown)
            .setImageResource(dialogImage)
            .setPositiveButton(R.string.mtsub_vip__dialog_vip_sub_payment_success_confirm) { di, _ ->
                onPaySuccessConfirm(callback, product, buttonClick, di)
            }
            .create(themeResId)
            .show()
    }

    /**
     * On confirm, calls run in this order: onPaySuccess with PayResultData(true, true), then
     * onProductExpose, then buttonClick. With a null callback, only buttonClick runs.
     */
    private fun onPaySuccessConfirm(callback: MTSubXml.PayWindowCallback?, product: ProductListData.ListData, buttonClick: ButtonClickCallback, di: DialogInterface) {
        callback?.onPaySuccess(PayResultData(true, true), product)
        callback?.onProductExpose(product)
        buttonClick.onClick()
    }

    private fun onSuccessClick(buttonClick: ButtonClickCallback, di: DialogInterface) {
        buttonClick.onClick()
    }

    /**
     * Shows a purchase details dialog. Its title fills the _payment_zs format with the product's
     * commodity_config.count, and its message is the _payment_yxq prefix followed by matingDesc().
     * OK reports to the callback in the same way as the payment success dialog.
     */
    fun showPaymentInfoDialog(activity: FragmentActivity, themeResId: Int, countDown: Int, callback: MTSubXml.PayWindowCallback?, product: ProductListData.ListData, dialogImage: String, buttonClick: ButtonClickCallback) {
        val titleFormat = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_payment_zs)
        val messagePrefix = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_payment_yxq)
        RedeemAlertDialog.Builder(WeakReference(activity))
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setTitle(String.format(titleFormat, product.commodity_config.count))
            .setMessage(messagePrefix + product.matingDesc())
            .setTextSize(14)
            .setCountdownSeconds(countDown)
            .setImageResource(dialogImage)
            .setPositiveButton(R.string.mtsub_vip__dialog_vip_sub_ok) { di, _ ->
                onPaySuccessOk(callback, product, buttonClick, di)
            }
            .create(themeResId)
            .show()
    }

    /**
     * Uses the same order as onPaySuccessConfirm: success result, then product exposure, then the
     * caller's buttonClick. A null callback skips the first two calls.
     */
    private fun onPaySuccessOk(callback: MTSubXml.PayWindowCallback?, product: ProductListData.ListData, buttonClick: ButtonClickCallback, di: DialogInterface) {
        callback?.onPaySuccess(PayResultData(true, true), product)
        callback?.onProductExpose(product)
        buttonClick.onClick()
    }

    /**
     * Shows a single-button message with the caller's title, message and button text, using
     * setAlternateLayout(false). Pressing the button runs buttonClick.
     */
    fun showMessageDialog(themeResId: Int, context: Context, title: String, message: String, buttonMsg: String, buttonClick: ButtonClickCallback) {
        CloseButtonAlertDialog.Builder(context)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setTitle(title)
            .setAlternateLayout(false)
            .setMessage(message)
            .setTextSize(14)
            .setPositiveButton(buttonMsg) { di, _ ->
                onMessageConfirm(buttonClick, di)
            }.create(themeResId).show()
    }

    private fun onMessageConfirm(buttonClick: ButtonClickCallback, di: DialogInterface) {
        buttonClick.onClick()
    }

    /**
     * Shows a two-button failure prompt. Cancel only reports to the callback. Retry reports to the
     * callback and then hands control back through buttonClick.
     */
    fun showPayFailedDialog(activity: FragmentActivity, themeResId: Int, product: ProductListData.ListData, callback: MTSubXml.PayWindowCallback?, buttonClick: ButtonClickCallback) {
        CommonAlertDialog.Builder(activity)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setTitle(R.string.mtsub_vip__dialog_vip_sub_payment_failed_message)
            .setNegativeButton(R.string.mtsub_vip__dialog_vip_sub_payment_failed_cancel) { di, _ ->
                onPayFailedCancel(callback, product, di)
            }
            .setPositiveButton(R.string.mtsub_vip__dialog_vip_sub_payment_failed_retry) { di, _ ->
                onPayFailedRetry(callback, product, buttonClick, di)
            }
            .create(themeResId)
            .show()
    }

    /**
     * Reports onPurchaseResult(true), then onPaySuccess with PayResultData(false, true), then
     * onProductExpose. buttonClick is not called on this path.
     */
    private fun onPayFailedCancel(callback: MTSubXml.PayWindowCallback?, product: ProductListData.ListData, di: DialogInterface) {
        callback?.onPurchaseResult(true, product)
        callback?.onPaySuccess(PayResultData(false, true), product)
        callback?.onProductExpose(product)
    }

    /**
     * Reports onPurchaseResult(false) before running buttonClick. onPaySuccess is not reported on
     * retry.
     */
    private fun onPayFailedRetry(callback: MTSubXml.PayWindowCallback?, product: ProductListData.ListData, buttonClick: ButtonClickCallback, di: DialogInterface) {
        callback?.onPurchaseResult(false, product)
        buttonClick.onClick()
    }

    /**
     * Uses the same title as the failure prompt but has a single OK button. That button calls
     * buttonClick directly, with no callback reporting.
     */
    fun showPayErrorDialog(activity: FragmentActivity, themeResId: Int, buttonClick: ButtonClickCallback) {
        CommonAlertDialog.Builder(activity)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setTitle(R.string.mtsub_vip__dialog_vip_sub_payment_failed_message)
            .setPositiveButton(R.string.mtsub_vip__dialog_vip_sub_ok) { _, _ -> buttonClick.onClick() }
            .create(themeResId)
            .show()
    }

    /**
     * Shows a two-button prompt for the share target. Cancel closes without notifying the caller,
     * while the go button runs buttonClick.
     */
    fun showShareUninstalledDialog(activity: FragmentActivity, themeResId: Int, buttonClick: ButtonClickCallback) {
        CommonAlertDialog.Builder(activity)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setTitle(R.string.mtsub_vip__share_uninstalled)
            .setNegativeButton(R.string.mtsub_vip__dialog_vip_sub_payment_failed_cancel) { di, _ ->
                onDismissClick(di)
            }
            .setPositiveButton(R.string.mtsub_vip__share_uninstalled_togo) { di, _ ->
                onShareUninstalledGo(buttonClick, di)
            }
            .create(themeResId)
            .show()
    }

    private fun onDismissClick(di: DialogInterface) {

    }

    private fun onShareUninstalledGo(buttonClick: ButtonClickCallback, di: DialogInterface) {
        buttonClick.onClick()
    }

    /**
     * Action the caller supplies for a dialog button. Wherever a PayWindowCallback is also
     * reported to, onClick runs last.
     */
    interface ButtonClickCallback {
        fun onClick()
    }
}
