/*
 * Builds and shows a themed alert dialog for a redeem flow, with optional title, message, image,
 * custom content and positive and negative buttons. The nested Builder collects settings. create
 * makes a dialog whose show adjusts window flags and background before displaying, and it binds
 * the content at once. applyViews inflates one of three layouts and binds each part; when a
 * countdown is set, it starts a timer that relabels the positive button every second and fires it
 * near zero. The outer class logs exceptions from show and dismiss instead of throwing them,
 * forwards back presses to a callback, and cancels its timer on dismiss and on detach.
 */
package com.renvozo.library.mtsubxml.widget;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.renvozo.library.mtsubxml.R;
import com.renvozo.library.mtsubxml.base.dialog.SecureDialog;
import com.renvozo.library.mtsubxml.util.ResourceHelper;

import java.lang.ref.WeakReference;

import app.analytics.AnalyticsLogger;
import config.AppConfig;

public class RedeemAlertDialog extends SecureDialog {
    /**
     * Notified after the default back handling in onBackPressed; applyViews fills it from the
     * builder's callback.
     */
    private BackPressedCallback listener;
    /**
     * Each countdown dialog owns its timer, and dismissing the dialog cancels only that timer.
     */
    private CountDownTimer countDownTimer;

    public RedeemAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Reads density from the application context, so any Context works; at density 2, 40dp gives
     * 80 + 0.5 = 80.5, which truncates to 80.
     */
    public static int dpToPx(Context c, float dp) {
        Context applicationCxt = c.getApplicationContext();
        float density = applicationCxt.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private void setListener(BackPressedCallback listener) {
        this.listener = listener;
    }

    /**
     * Holds every option until create; options left at their defaults (0 color, 0 size, -1 custom
     * sizes, null image) make the bind methods keep the layout's own values.
     */
    public static class Builder {
        /**
         * Held weakly, but create, applyViews and loadBrandImage call get() with no null check, so
         * the Context must still be reachable when the dialog is built.
         */
        private WeakReference<Context> contextRef;
        private String message;
        /**
         * 0x00 means unset, so a fully transparent color cannot be applied through this field.
         */
        private int textColor = 0x00;
        /**
         * Interpreted as dp in bindMessage; 0 or less keeps the layout's size.
         */
        private int textSize = 0;
        private boolean meidouStyle;
        private boolean richMessage;
        private String imageResource = null;
        private SpannableString spannableMessage;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnCancelListener onCancelListener;
        private DialogInterface.OnDismissListener onDismissListener;
        private BackPressedCallback callback;
        /**
         * When true, the positive button dismisses the dialog after its listener has run.
         */
        private boolean dismissOnPositive = true;
        /**
         * Defaults to true, so show copies the host activity's system UI flags onto the dialog
         * window.
         */
        private boolean hideSystemUi = true;
        private boolean notFocusable;
        private View customView;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = false;
        /**
         * Zero disables the countdown; any other value starts a timer in applyViews.
         */
        private int countdownSeconds = 0;
        private int customWidth = -1;
        private int customHeight = -1;

        public Builder(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }


        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Sets whether the dialog is canceled when touched outside the window's
         * bounds.
         *
         * @param canceledOnTouchOutside Whether the dialog should be canceled when touched outside the window.
         */

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * 设置倒计时的秒数
         *
         * @param countdownSeconds 倒计时的秒数
         */
        public Builder setCountdownSeconds(int countdownSeconds) {
            this.countdownSeconds = countdownSeconds;
            return this;
        }

        /**
         * 是否代表美豆（专用）
         */

        public Builder setMeidouStyle(boolean meidouStyle) {
            this.meidouStyle = meidouStyle;
            return this;
        }

        public Builder setImageResource(String imageResource) {
            this.imageResource = imageResource;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * Resolves the string resource at once, so the context must be alive at this call; a null
         * WeakReference skips the lookup and leaves positiveText as it was.
         */
        public Builder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
            if (contextRef != null) {
                this.positiveText = (String) contextRef.get().getText(textId);
            }
            this.positiveListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The parameter is the theme used to inflate the content views; the dialog window itself
         * always uses mtsub_ModularVip__Dialog. The anonymous show does its own window setup and
         * then calls RedeemAlertDialog.show, which logs rather than throws failures from the
         * platform show.
         */
        public RedeemAlertDialog create(int dialogMtsubModularVipDialog4) {
            final RedeemAlertDialog dialog = new RedeemAlertDialog(contextRef.get(), R.style.mtsub_ModularVip__Dialog) {
                @Override
                public void show() {
                    Window window = getWindow();
                    // With no window there is nothing to configure, so the dialog is shown
                    // directly.
                    if (window == null) {
                        super.show();
                        return;
                    }

                    // The focus flag goes on before the window is shown and comes off only after
                    // the activity's system UI visibility has been copied, so those flags are
                    // applied while the window is not focusable.
                    if (notFocusable) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    }

                    if (hideSystemUi) {
                        final Context context = getContext();
                        Activity activity;
                        // The activity is either the context itself or the base of a
                        // ContextWrapper; any other context makes these casts throw
                        // ClassCastException before the dialog appears.
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                        } else {
                            ContextWrapper contextWrapper = (ContextWrapper) context;
                            activity = (Activity) contextWrapper.getBaseContext();
                        }

                        View decorView = window.getDecorView();
                        // Starts from the activity's current system UI flags and adds
                        // SYSTEM_UI_FLAG_LAYOUT_STABLE for the dialog's decor view.
                        decorView.setSystemUiVisibility(activity.getWindow().getDecorView()
                                .getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                    }

                    // The dim background is the theme's mask overlay color, resolved from the
                    // builder's context, not the dialog's.
                    int color = ResourceHelper.INSTANCE.resolveThemeAttribute(contextRef.get(), R.attr.mtsub_color_backgroundMaskOverlay);
                    window.setBackgroundDrawable(new ColorDrawable(color));
                    super.show();

                    if (notFocusable) {
                        final Context context = getContext();
                        Activity activity;
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                        } else {
                            ContextWrapper contextWrapper = (ContextWrapper) context;
                            activity = (Activity) contextWrapper.getBaseContext();
                        }

                        View decorView = window.getDecorView();
                        decorView.setSystemUiVisibility(activity.getWindow().getDecorView()
                                .getSystemUiVisibility());
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    }
                }
            };

            // Binding happens here, before show, so any countdown is already running once create
            // returns.
            applyViews(dialog, dialogMtsubModularVipDialog4);
            return dialog;
        }

        // Consumes every key event so the dialog cannot be dismissed by keys
        private static boolean blockBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return true;
        }

        private void applyViews(final RedeemAlertDialog dialog, int styleId) {
            LayoutInflater inflater = (LayoutInflater) (contextRef.get()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Clones the inflater under the given style so the inflated views take their
            // attributes from it.
            inflater = inflater.cloneInContext(new ContextThemeWrapper(contextRef.get(), styleId));
            View layout;
            // A custom view selects the close-button layout and meidouStyle is then ignored;
            // otherwise meidouStyle picks one of the two redeem layouts.
            if (customView == null) {
                if (meidouStyle) {
                    layout = inflater.inflate(R.layout.mtsub_vip__redeem_ok_dialog_alert_meidou, null);
                } else {
                    layout = inflater.inflate(R.layout.mtsub_vip__redeem_ok_dialog_alert, null);
                }
            } else {
                layout = inflater.inflate(R.layout.mtsub_vip__uxkit_dialog__common_dialog__single_button_with_close_btn_layout, null);
            }
            // Every one of the three layouts must contain lottie_loading, because the listener is
            // attached without a null check; the animation hides its view when it ends.
            final LottieAnimationView lottieView = layout.findViewById(R.id.lottie_loading);
            lottieView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    lottieView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            TextView okBtn = layout.findViewById(R.id.btn_positive);
            TextView closeBtn = layout.findViewById(R.id.btn_negative);
            TextView titleListView = layout.findViewById(R.id.tv_dialog_title);
            TextView messageListView = layout.findViewById(R.id.tv_dialog_message);
            // bindButtonText never sets a button back to VISIBLE, so a button hidden for empty
            // text stays hidden even if a later call supplies text.
            bindButtonText(negativeText, closeBtn);
            if (countdownSeconds != 0) {
                // Each tick shows the whole seconds left, as in "OK (2s)" with 2 seconds left.
                // When a tick reports less than a full second, for example 999 ms, 999 / 1000 = 0,
                // so the dialog dismisses itself, which cancels this timer, and only then is the
                // positive listener called with BUTTON_POSITIVE.
                dialog.countDownTimer = new CountDownTimer(countdownSeconds * 1000L, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        bindButtonText(positiveText + " (" + (millisUntilFinished / 1000) + "s)", okBtn);
                        if ((millisUntilFinished / 1000) < 1) {
                            dialog.dismiss();
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Restores the plain label; after a tick has dismissed the dialog the
                        // timer is cancelled and this is not reached.
                        bindButtonText(positiveText, okBtn);
                    }
                };
                dialog.countDownTimer.start();
            } else {
                bindButtonText(positiveText, okBtn);
            }
            // Runs in both branches; with a countdown, the next tick replaces this plain label.
            bindButtonText(positiveText, okBtn);
            bindTitle(titleListView);
            bindMessage(messageListView);
            bindNegativeButton(closeBtn, dialog);
            bindPositiveButton(okBtn, dialog);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // Hands the builder's callback to the dialog so onBackPressed can notify it.
            dialog.setListener(callback);
            dialog.setOnCancelListener(onCancelListener);
            dialog.setOnDismissListener(onDismissListener);
            // Key blocking is installed only when the dialog can be neither cancelled nor
            // cancelled by an outside touch; then back and every other key are consumed.
            if (!cancelable && !canceledOnTouchOutside) {
                dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                    return blockBackKey(dialog1, keyCode, event);
                });
            }

            ImageView girlImage = layout.findViewById(R.id.img_meitu_family);
            loadBrandImage(girlImage, layout.findViewById(R.id.mtsub_vip_dialog_space1),
                    layout.findViewById(R.id.mtsub_vip_dialog_space2));

            // When the brand image ends up visible, the window is centred and raised by 40dp to
            // make room for it.
            if (girlImage != null && girlImage.getVisibility() == View.VISIBLE) {
                adjustPosition(dialog);
            }

            // The custom content is added after the stock views are bound, and setContentView then
            // makes the finished layout the dialog's content.
            attachCustomView(layout);
            dialog.setContentView(layout);
        }

        private void bindButtonText(String okText, TextView btn) {
            if (btn == null) {
                return;
            }
            if (TextUtils.isEmpty(okText)) {
                btn.setVisibility(View.GONE);

            } else {
                btn.setText(okText);
            }
        }

        private void adjustPosition(Dialog dialog) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            dialog.getWindow().setGravity(Gravity.CENTER);
            // y is an offset from the centred position, so subtracting moves the dialog up; at
            // density 3, 40dp is 120px.
            layoutParams.y -= dpToPx(AppConfig.INSTANCE.getContext(), 40);
            dialog.getWindow().setAttributes(layoutParams);
        }

        private void loadBrandImage(ImageView brandImageRef, Space space1, Space space2) {
            if (brandImageRef == null) {
                return;
            }
            if (this.imageResource == null) {
                return;
            }
            try {
                try {
                    // A numeric string is used as a drawable resource id. Anything else makes
                    // parseInt throw NumberFormatException, and the inner catch passes the string
                    // itself to Glide as a path or URL. Both use a 100px corner radius.
                    int resId = Integer.parseInt(this.imageResource);
                    Glide.with(contextRef.get())
                            .load(resId)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(100)))
                            .into(brandImageRef);
                } catch (Exception e) {
                    Glide.with(contextRef.get())
                            .load(this.imageResource)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(100)))
                            .into(brandImageRef);
                }
                // The image and both spacers are shown once a load request is issued without an
                // exception; Glide loads asynchronously, so a later load failure does not reach
                // the catch below.
                brandImageRef.setVisibility(View.VISIBLE);
                space1.setVisibility(View.VISIBLE);
                space2.setVisibility(View.VISIBLE);
            } catch (Exception e1) {
                AnalyticsLogger.log("CommonAlertDialog", "decode meitu family resource error" + e1);
                brandImageRef.setVisibility(View.GONE);
                space1.setVisibility(View.GONE);
                space2.setVisibility(View.GONE);
            }
        }

        /**
         * Size, bold and color apply to either kind of message. richMessage takes precedence over
         * message: the spannable is shown with LinkMovementMethod so its clickable spans respond,
         * and a transparent highlight shows nothing on pressed links. Otherwise an empty message
         * hides the view.
         */
        private void bindMessage(TextView messageListView) {
            if (messageListView == null) {
                return;
            }
            if (textSize > 0) {
                messageListView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            }
            if (boldMessage) {
                messageListView.setTypeface(null, Typeface.BOLD);
            }
            if (textColor != 0x00) {
                messageListView.setTextColor(textColor);
            }
            if (richMessage) {
                messageListView.setVisibility(View.VISIBLE);
                messageListView.setText(spannableMessage);
                messageListView.setMovementMethod(LinkMovementMethod.getInstance());
                messageListView.setHighlightColor(Color.TRANSPARENT);
            } else if (TextUtils.isEmpty(message)) {
                messageListView.setVisibility(View.GONE);
            } else {
                messageListView.setText(message);
            }
        }

        private void bindNegativeButton(TextView closeBtn, Dialog dialog) {
            if (closeBtn != null) {
                closeBtn.setOnClickListener((View.OnClickListener) view -> {
                    onNegativeClick(dialog, view);
                });
            }
        }

        private void bindPositiveButton(TextView okBtn, Dialog dialog) {
            if (okBtn != null) {
                okBtn.setOnClickListener((View.OnClickListener) view -> {
                    onPositiveClick(dialog, view);
                });
            }
        }

        /**
         * Read by bindMessage; false leaves the layout's typeface as it is.
         */
        private boolean boldMessage = false;

        private void bindTitle(TextView titleListView) {
            if (titleListView == null) {
                return;
            }
            if (TextUtils.isEmpty(title)) {
                titleListView.setVisibility(View.GONE);
            } else {
                titleListView.setText(title);
            }
        }

        /**
         * The custom view fills ll_dialog_content. When both custom sizes are positive, they are
         * written in pixels into the container's existing layout params and take effect when the
         * content is laid out.
         */
        private void attachCustomView(View layout) {
            if (customView != null) {
                ViewGroup llDialogContent = layout.findViewById(R.id.ll_dialog_content);
                if (llDialogContent != null) {
                    llDialogContent.addView(customView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    if (customWidth > 0 && customHeight > 0) {
                        ViewGroup.LayoutParams layoutParams = llDialogContent.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = customWidth;
                            layoutParams.height = customHeight;
                        }
                    }
                }

            }

        }

        /**
         * The negative listener runs before dismissal, so the dialog is still showing when it is
         * called.
         */
        private void onNegativeClick(Dialog dialog, View button) {
            if (negativeListener != null) {
                negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
            dialog.dismiss();
        }

        /**
         * With dismissOnPositive false the dialog stays open, and closing it is left to the
         * listener.
         */
        private void onPositiveClick(Dialog dialog, View button) {
            if (positiveListener != null) {
                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
            if (dismissOnPositive) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Called from onBackPressed after the default handling; supplied through the builder's
     * callback field.
     */
    public interface BackPressedCallback {
        void onBackPressed4();
    }

    /**
     * Exceptions from the platform show are logged and swallowed, so the caller gets no signal
     * when the dialog fails to appear.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            AnalyticsLogger.error("CommonAlertDialog", e, e.toString());
        }
    }

    /**
     * super.onBackPressed runs first and cancels the dialog when it is cancelable; the callback is
     * told afterwards either way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (listener != null) {
            listener.onBackPressed4();
        }
    }

    @Override
    public void dismiss() {
        // If super.dismiss throws, the timer cancel below is skipped, but onDetachedFromWindow
        // also cancels it when the window goes away.
        try {
            super.dismiss();
            // Cancels this dialog's countdown timer, if any.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {
            AnalyticsLogger.error("CommonAlertDialog", e, e.toString());
        }
    }

    /**
     * Covers windows removed without dismiss; calling cancel again on an already cancelled timer
     * has no further effect.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
