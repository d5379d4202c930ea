/*
 * Builds and shows a themed alert dialog with a title, a message, up to two text buttons and an
 * optional rounded image. The nested Builder collects settings through chained setters. create()
 * makes an anonymous subclass whose show() manages the focus flag, system UI flags and background,
 * and buildDialog() inflates the content, binds texts, clicks and the image, and applies the
 * cancel rules. When the image ends up visible, the window is centred and raised by 40 dp before
 * it is shown. The outer class logs and swallows exceptions from show and dismiss, forwards back
 * presses to an optional listener, and provides the dp2px conversion used for that offset.
 */
package com.renvozo.library.mtsubxml.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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

import app.analytics.AnalyticsLogger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.renvozo.library.mtsubxml.R;
import com.renvozo.library.mtsubxml.base.dialog.SecureDialog;
import com.renvozo.library.mtsubxml.util.ResourceHelper;

import config.AppConfig;

public class CommonAlertDialog extends SecureDialog {

    /**
     * Set only by the builder in buildDialog; while it is null, back presses get only the default
     * Dialog handling.
     */
    private BackPressListener mBackPressListener;

    public CommonAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    private void setBackPressListener(BackPressListener backPressListener) {
        this.mBackPressListener = backPressListener;
    }

    public static class Builder {

        private Context context;
        private String negativeText;
        private String positiveText;
        private String message;
        private String title;
        private int textSize = 0;

        /**
         * Pixel size for the custom content container, applied only when both values are above
         * zero; the -1 defaults leave the inflated params.
         */
        private int width = -1;
        private int height = -1;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = false;
        /**
         * Colour int for the message; 0 keeps the layout's colour, so fully transparent black
         * cannot be chosen.
         */
        private int textColor = 0;
        private boolean boldText = false;

        /**
         * 是否在 positive 点击时消失dialog，default true
         */
        private boolean dismissOnPositive = true;

        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private OnDismissListener dismissListener;
        private OnCancelListener cancelListener;
        private BackPressListener backListener;

        private SpannableString spannableMessage;
        /**
         * When true, the spannable message is shown with clickable links and the plain message is
         * ignored.
         */
        private boolean hasSpannableMessage;

        /**
         * Drawable resource id for the optional image; null leaves the image and its spacers as
         * the layout defines them.
         */
        private Integer imageModel = null;

        /**
         * On by default; show() then puts the activity's system UI flags plus
         * SYSTEM_UI_FLAG_LAYOUT_STABLE on the dialog's decor view.
         */
        private boolean layoutStable = true;
        /**
         * When true, show() adds the window unfocusable and clears the flag only after copying the
         * activity's system UI flags.
         */
        private boolean notFocusable;

        private View customView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * 设置显示的内容
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 设置显示内容文字的大小
         *
         * @param textSize 文字的大小
         */
        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * 设置反选按键文字及回调
         */
        public Builder setNegativeButton(int negativeText, OnClickListener listener) {
            if (context != null) {
                this.negativeText = (String) context.getText(negativeText);
            }
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(int positiveText, OnClickListener listener) {
            if (context != null) {
                this.positiveText = (String) context.getText(positiveText);
            }
            this.positiveListener = listener;
            return this;
        }

        /**
         * 设置标题文字
         */
        public Builder setTitle(int title) {
            if (context != null) {
                this.title = (String) context.getText(title);
            }
            return this;
        }

        /**
         * The window theme is fixed to mtsub_ModularVip__Dialog, and style only themes the
         * inflated content. The anonymous show() reads notFocusable and layoutStable from this
         * builder each time it runs, not at creation.
         */
        public CommonAlertDialog create(int style) {
            CommonAlertDialog dialog = new CommonAlertDialog(context, R.style.mtsub_ModularVip__Dialog) {
                @Override
                public void show() {
                    Window window = getWindow();
                    // With no window there is nothing to adjust, so it shows plainly and returns.
                    if (window == null) {
                        super.show();
                        return;
                    }

                    if (notFocusable) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    }

                    if (layoutStable) {
                        Context ctx = getContext();
                        // Dialog's context wraps the builder's context in a theme wrapper, so the
                        // base-context branch normally finds the activity; any context that is
                        // neither an Activity nor a wrapper directly around one fails the cast.
                        Activity targetActivity =
                                ctx instanceof Activity ? (Activity) ctx : ((Activity) ((ContextWrapper) ctx).getBaseContext());
                        window.getDecorView()
                                .setSystemUiVisibility(
                                        targetActivity.getWindow().getDecorView().getSystemUiVisibility()
                                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }

                    // Set before showing, so the first drawn frame already has the mask colour
                    // resolved from the builder's context.
                    window.setBackgroundDrawable(new ColorDrawable(ResourceHelper.INSTANCE.resolveThemeAttribute(context,
                            com.renvozo.library.mtsubxml.R.attr.mtsub_color_backgroundMaskOverlay)));

                    // This resolves to CommonAlertDialog.show, whose catch keeps a failed show
                    // from skipping the restore below.
                    super.show();

                    // Copying the activity's flags before clearing FLAG_NOT_FOCUSABLE means the
                    // window holds the activity's system UI state at the moment it becomes able to
                    // take focus and keys.
                    if (notFocusable) {
                        Context ctx = getContext();
                        Activity targetActivity =
                                ctx instanceof Activity ? (Activity) ctx : ((Activity) ((ContextWrapper) ctx).getBaseContext());
                        window.getDecorView()
                                .setSystemUiVisibility(
                                        targetActivity.getWindow().getDecorView().getSystemUiVisibility());
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    }
                }
            };

            buildDialog(dialog, style);
            return dialog;
        }

        private void buildDialog(CommonAlertDialog dialog, int style) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Content views resolve theme attributes against style over the builder's context,
            // independently of the dialog's window theme.
            inflater = inflater.cloneInContext(new ContextThemeWrapper(context, style));

            View layout;
            // Without a custom view the standard alert layout is used; otherwise the single-button
            // layout with a close button, whose close view is not wired up here.
            if (customView == null) {
                layout = inflater.inflate(R.layout.mtsub_vip__common_dialog_alert, null);
            } else {
                layout = inflater.inflate(R.layout.mtsub_vip__uxkit_dialog__common_dialog__single_button_with_close_btn_layout, null);
            }

            TextView positiveButton = layout.findViewById(R.id.btn_positive);
            TextView negativeButton = layout.findViewById(R.id.btn_negative);
            TextView titleView = layout.findViewById(R.id.tv_dialog_title);
            TextView descView = layout.findViewById(R.id.tv_dialog_message);

            // Texts are bound before clicks; a button hidden for empty text keeps its listener but
            // cannot be tapped while GONE.
            bindButtonText(negativeText, negativeButton);
            bindButtonText(positiveText, positiveButton);
            bindTitle(titleView);
            bindMessage(descView);
            bindNegativeButton(negativeButton, dialog);
            bindPositiveButton(positiveButton, dialog);

            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setBackPressListener(backListener);
            dialog.setOnCancelListener(cancelListener);
            dialog.setOnDismissListener(dismissListener);

            // Only when both cancel paths are off is every key, back included, swallowed, so
            // onBackPressed and the back listener are then never reached.
            if (!cancelable && !canceledOnTouchOutside) {
                dialog.setOnKeyListener((dialog1, keyCode, event) -> consumeKeyEvent(dialog1, keyCode, event));
            }
            ImageView imgMeituFamily = layout.findViewById(R.id.img_meitu_family);
            Space mtsubVipDialogSpace1 = layout.findViewById(R.id.mtsub_vip_dialog_space1);
            Space mtsubVipDialogSpace2 = layout.findViewById(R.id.mtsub_vip_dialog_space2);
            // Centring depends on the image view's visibility after binding, whether the binder or
            // the layout set it, and it runs before show so the window attributes are in place
            // when the window is added.
            bindMeituFamilyImage(imgMeituFamily, mtsubVipDialogSpace1, mtsubVipDialogSpace2);
            if (imgMeituFamily != null && imgMeituFamily.getVisibility() == View.VISIBLE) {
                centerWindow(dialog);
            }

            // The custom view is attached before setContentView, so its size overrides apply on
            // the first layout pass.
            addCustomView(layout);

            dialog.setContentView(layout);
        }

        /**
         * Always consumes the key, which is what blocks back for non-cancelable dialogs.
         */
        private static boolean consumeKeyEvent(DialogInterface dialog1, int keyCode, KeyEvent event) {
            return true;
        }

        /**
         * Requires the dialog to have a window, since getWindow is used unchecked. With CENTER
         * gravity, y offsets from the centre, so subtracting moves the window up. Example: at
         * density 3.0, dp2px gives 40 × 3 + 0.5 = 120.5, truncated to 120, so y goes from 0 to
         * -120 px.
         */
        private void centerWindow(Dialog dialog) {
            WindowManager.LayoutParams lp;
            lp = dialog.getWindow().getAttributes();
            dialog.getWindow().setGravity(Gravity.CENTER);
            lp.y -= dp2px(AppConfig.INSTANCE.getContext(), 40f);
            dialog.getWindow().setAttributes(lp);
        }

        /**
         * RoundedCorners(100) clips the loaded bitmap with a 100 px corner radius. The image and
         * both spacers become visible together, and they are hidden together only if setting up
         * the request throws; Glide reports later loading errors through its own callbacks, not
         * this catch.
         */
        private void bindMeituFamilyImage(ImageView imgMeituFamily, Space mtsubVipDialogSpace1, Space mtsubVipDialogSpace2) {
            if (imgMeituFamily == null) {
                return;
            }
            if (imageModel != null) {
                try {
                    Glide.with(context).load(imageModel).apply(RequestOptions.bitmapTransform(new RoundedCorners(100))).into(imgMeituFamily);
                    imgMeituFamily.setVisibility(View.VISIBLE);
                    mtsubVipDialogSpace1.setVisibility(View.VISIBLE);
                    mtsubVipDialogSpace2.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    AnalyticsLogger.log("CommonAlertDialog", "decode meitu family resource error" + e);
                    imgMeituFamily.setVisibility(View.GONE);
                    mtsubVipDialogSpace1.setVisibility(View.GONE);
                    mtsubVipDialogSpace2.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Null or empty text hides the button with GONE; otherwise the text replaces the layout's.
         * Used for both buttons despite the parameter names.
         */
        private void bindButtonText(String negativeText, TextView negativeButton) {
            if (negativeButton == null) {
                return;
            }

            if (TextUtils.isEmpty(negativeText)) {
                negativeButton.setVisibility(View.GONE);
            } else {
                negativeButton.setText(negativeText);
            }
        }

        /**
         * Does nothing without a custom view, or when the layout has no content container to hold
         * one.
         */
        private void addCustomView(View dialogLayout) {
            if (customView != null) {
                ViewGroup content = dialogLayout.findViewById(R.id.ll_dialog_content);
                if (content == null) {
                    return;
                }

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                content.addView(customView, layoutParams);
                // Example: width 720 and height 480 set the container to 720x480 px by mutating
                // its params in place; any value of zero or below keeps the inflated size.
                if (width > 0 && height > 0) {
                    ViewGroup.LayoutParams contentLayoutParams = content.getLayoutParams();
                    if (contentLayoutParams != null) {
                        contentLayoutParams.width = width;
                        contentLayoutParams.height = height;
                    }
                }
            }
        }

        private void bindTitle(TextView titleView) {
            if (titleView == null) {
                return;
            }

            // A null or empty title hides the title view rather than showing a blank line.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
        }

        private void bindMessage(TextView descView) {
            if (descView != null) {
                // Example: setTextSize(14) gives 14 dp and ignores the user's font scale, because
                // the unit is dip rather than sp.
                if (textSize > 0) {
                    descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                }
                if (boldText) {
                    descView.setTypeface(null, Typeface.BOLD);
                }
                if (textColor != 0) {
                    descView.setTextColor(textColor);
                }

                // The spannable branch forces the view visible, installs LinkMovementMethod so
                // link spans react to taps, and sets highlight colour 0 so a tapped link shows no
                // highlight.
                if (hasSpannableMessage) {
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(spannableMessage);
                    descView.setMovementMethod(LinkMovementMethod.getInstance());
                    descView.setHighlightColor(0);
                } else {
                    if (TextUtils.isEmpty(message)) {
                        descView.setVisibility(View.GONE);
                    } else {
                        descView.setText(message);
                    }
                }
            }
        }

        private void bindNegativeButton(TextView negativeButton, Dialog dialog) {
            if (negativeButton != null) {
                negativeButton.setOnClickListener(v -> onNegativeClick(dialog, v));
            }
        }

        /**
         * The listener runs first and sees the dialog still showing, and the dialog is then always
         * dismissed.
         */
        private void onNegativeClick(Dialog dialog, View v) {
            if (negativeListener != null) {
                negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
            dialog.dismiss();
        }

        private void bindPositiveButton(TextView button, Dialog dialog) {
            if (button != null) {
                button.setOnClickListener(v -> onPositiveClick(dialog, v));
            }
        }

        private void onPositiveClick(Dialog dialog, View v) {
            if (positiveListener != null) {
                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
            // The positive click dismisses only while dismissOnPositive is true; otherwise the
            // dialog stays open after the listener returns.
            if (dismissOnPositive) {
                dialog.dismiss();
            }
        }

    }

    /**
     * Converts dp to px using the application's display density and rounds half up by adding 0.5
     * before the int cast truncates. Example: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px;
     * 40 dp at density 2.75 gives 110.5, so 110 px.
     */
    public static int dp2px(Context context, float dp) {
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public interface BackPressListener {

        void onBackPressed2();

    }

    @Override
    public void onBackPressed() {
        // Dialog's default back handling cancels only when cancelable; the listener runs
        // afterwards in both cases.
        super.onBackPressed();
        if (mBackPressListener != null) {
            mBackPressListener.onBackPressed2();
        }
    }

    @Override
    public void show() {
        // Any exception from showing is logged under the tag and swallowed, so callers receive no
        // exception and cannot assume the dialog became visible.
        try {
            super.show();
        } catch (Exception e) {
            AnalyticsLogger.logError("CommonAlertDialog", e, e.toString());
        }
    }

    @Override
    public void dismiss() {
        // Exceptions from dismissing are logged and swallowed the same way, so the button handlers
        // never throw from here.
        try {
            super.dismiss();
        } catch (Exception e) {
            AnalyticsLogger.logError("CommonAlertDialog", e, e.toString());
        }
    }

}
