/*
 * Builds and shows a themed alert dialog with a close icon, a title, a message and up to two text
 * buttons. The nested Builder collects settings through chained setters. create() then makes an
 * anonymous subclass whose show() adjusts the window's focus flag, system UI flags and background,
 * and buildDialog() inflates one of three layouts, binds texts and click handlers, and applies the
 * cancel rules before setContentView. A button click passes its BUTTON_* constant to the stored
 * listener and then dismisses, while the close icon only dismisses. The outer class logs and
 * swallows exceptions from show and dismiss, and forwards back presses to an optional listener
 * after the default handling.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.analytics.AnalyticsLogger;

import com.renvozo.library.mtsubxml.R;
import com.renvozo.library.mtsubxml.base.dialog.SecureDialog;
import com.renvozo.library.mtsubxml.util.ResourceHelper;

public class CloseButtonAlertDialog extends SecureDialog {

    /**
     * Set only by the builder in buildDialog; while it is null, back presses get only the default
     * Dialog handling.
     */
    private BackPressListener mBackPressListener;

    public CloseButtonAlertDialog(Context context, int theme) {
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
        /**
         * Message size in dp; 0, the default, or any negative value keeps the size from the
         * layout, since bindMessage applies it only above zero.
         */
        private int textSize = 0;

        /**
         * Pixel size forced on the custom content container; unless both width and height are
         * above zero, the container keeps its inflated layout params.
         */
        private int width = -1;
        private int height = -1;
        private boolean cancelable = true;
        /**
         * Chooses between the two built-in layouts when no custom view is given: true, the
         * default, inflates alert3 and false inflates alert4.
         */
        private boolean alternateLayout = true;
        private boolean canceledOnTouchOutside = false;
        /**
         * Colour int for the message; 0 means keep the layout's colour, so fully transparent black
         * cannot be requested.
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
         * When true, the spannable message wins over the plain message, which is then ignored even
         * if it is set.
         */
        private boolean hasSpannableMessage;

        private Integer iconRes = null;
        /**
         * Makes show() add the window unfocusable and clear that flag only after the activity's
         * system UI flags have been copied across.
         */
        private boolean notFocusable;
        /**
         * On by default; makes show() put the activity's system UI flags plus
         * SYSTEM_UI_FLAG_LAYOUT_STABLE on the dialog's decor view.
         */
        private boolean layoutStable = true;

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

        public Builder setAlternateLayout(boolean alternateLayout) {
            this.alternateLayout = alternateLayout;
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
         * With a null context the text stays unchanged but the listener is still stored; with a
         * null listener the click still dismisses the dialog.
         */
        public Builder setPositiveButton(int positiveText, OnClickListener listener) {
            if (context != null) {
                this.positiveText = (String) context.getText(positiveText);
            }
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String str, OnClickListener listener) {
            this.positiveText = str;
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
         * 设置标题
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The window theme is always mtsub_ModularVip__Dialog, and the style argument only themes
         * the inflated content through buildDialog. Most settings are consumed here, but the
         * anonymous show() reads notFocusable and layoutStable from this builder each time it
         * runs.
         */
        public CloseButtonAlertDialog create(int style) {
            CloseButtonAlertDialog dialog = new CloseButtonAlertDialog(context, R.style.mtsub_ModularVip__Dialog) {
                @Override
                public void show() {
                    Window window = getWindow();
                    // With no window there are no flags to adjust, so it falls back to a plain
                    // show.
                    if (window == null) {
                        super.show();
                        return;
                    }

                    if (notFocusable) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    }

                    if (layoutStable) {
                        // A dialog's own context is a theme wrapper around the builder's context,
                        // so the ContextWrapper branch is the one that normally reaches the
                        // activity. A context that is neither an Activity nor a wrapper directly
                        // around one fails the cast.
                        Context ctx = getContext();
                        Activity targetActivity =
                                ctx instanceof Activity ? (Activity) ctx : ((Activity) ((ContextWrapper) ctx).getBaseContext());
                        window.getDecorView()
                                .setSystemUiVisibility(
                                        targetActivity.getWindow().getDecorView().getSystemUiVisibility()
                                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }

                    // The colour is resolved against the builder's context rather than the
                    // dialog's themed one, and it is set before showing so the window has it when
                    // first drawn.
                    window.setBackgroundDrawable(new ColorDrawable(ResourceHelper.INSTANCE.resolveThemeAttribute(context,
                            com.renvozo.library.mtsubxml.R.attr.mtsub_color_backgroundMaskOverlay)));

                    // This resolves to CloseButtonAlertDialog.show, so a failure is logged instead
                    // of thrown and the flag restore below still runs.
                    super.show();

                    // The window was added unfocusable. The activity's flags are copied first, so
                    // when clearing the flag lets the window take focus and key input, it already
                    // carries the activity's system UI state.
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

        /**
         * Returning true consumes every key, back included, so a dialog built this way never
         * reaches onBackPressed or its back listener.
         */
        private static boolean consumeKeyEvent(DialogInterface dialog1, int keyCode, KeyEvent event) {
            return true;
        }

        /**
         * Precondition: every layout chosen here must contain btn_close, because its click
         * listener is set without a null check. Each binder skips any other view that the layout
         * lacks.
         */
        private void buildDialog(CloseButtonAlertDialog dialog, int style) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Content views resolve theme attributes against style layered on the builder's
            // context, independently of the window theme.
            inflater = inflater.cloneInContext(new ContextThemeWrapper(context, style));

            View layout;
            if (customView == null) {
                if (alternateLayout) {
                    layout = inflater.inflate(R.layout.mtsub_vip__common_dialog_alert3, null);
                } else {
                    layout = inflater.inflate(R.layout.mtsub_vip__common_dialog_alert4, null);
                }
            } else {
                layout = inflater.inflate(R.layout.mtsub_vip__uxkit_dialog__common_dialog__single_button_with_close_btn_layout, null);
            }

            TextView positiveButton = layout.findViewById(R.id.btn_positive);
            TextView negativeButton = layout.findViewById(R.id.btn_negative);
            TextView titleView = layout.findViewById(R.id.tv_dialog_title);
            FontIconView closeButton = layout.findViewById(R.id.btn_close);
            closeButton.setOnClickListener(v -> onCloseClick(dialog, v));
            TextView descView = layout.findViewById(R.id.tv_dialog_message);

            // Text is bound before clicks; a button hidden for empty text still gets a listener
            // but cannot be tapped while it is GONE.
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

            // Key swallowing is installed only when both cancel paths are off, so back then does
            // nothing at all.
            if (!cancelable && !canceledOnTouchOutside) {
                dialog.setOnKeyListener((dialog1, keyCode, event) -> consumeKeyEvent(dialog1, keyCode, event));
            }
            // The custom view and its size overrides are in place before setContentView, so the
            // first layout pass uses them.
            addCustomView(layout);

            dialog.setContentView(layout);
        }

        private static void onCloseClick(CloseButtonAlertDialog dialog, View v) {
            dialog.dismiss();
        }

        /**
         * Null or empty text hides the view with GONE; otherwise the text replaces the layout's
         * own. Reused for both buttons despite the parameter names.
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

        private void addCustomView(View dialogLayout) {
            if (customView != null) {
                ViewGroup content = dialogLayout.findViewById(R.id.ll_dialog_content);
                if (content == null) {
                    return;
                }

                // The custom view fills the content container, and the container's params decide
                // the final size.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                content.addView(customView, layoutParams);
                // Example: width 600 and height 400 mutate the container's params to 600x400 px in
                // place; width 600 with height -1 changes nothing.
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

            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
        }

        private void bindMessage(TextView descView) {
            if (descView != null) {
                if (textSize > 0) {
                    // Example: setTextSize(16) gives 16 dp regardless of the user's font scale,
                    // because the unit is dip rather than sp.
                    descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                }
                if (boldText) {
                    descView.setTypeface(null, Typeface.BOLD);
                }
                if (textColor != 0) {
                    descView.setTextColor(textColor);
                }

                // The spannable branch forces the view visible, lets link spans respond to taps,
                // and uses highlight colour 0 so a tapped link shows no highlight.
                if (hasSpannableMessage) {
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(spannableMessage);
                    descView.setMovementMethod(LinkMovementMethod.getInstance());
                    descView.setHighlightColor(0);
                } else {
                    // With no spannable message, a null or empty message hides the view.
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
         * The listener runs before dismiss, so it sees the dialog still showing; without a
         * listener the click only dismisses.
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
            // Dismissal follows the listener only while dismissOnPositive is true, so a caller can
            // keep the dialog open after the positive click.
            if (dismissOnPositive) {
                dialog.dismiss();
            }
        }

    }

    public interface BackPressListener {

        void onBackPressed3();

    }

    @Override
    public void onBackPressed() {
        // Dialog's default back handling cancels only when the dialog is cancelable; the listener
        // is called afterwards either way.
        super.onBackPressed();
        if (mBackPressListener != null) {
            mBackPressListener.onBackPressed3();
        }
    }

    @Override
    public void show() {
        // Any exception from showing is logged under the tag and swallowed, so callers receive no
        // exception and cannot rely on the dialog being visible.
        try {
            super.show();
        } catch (Exception e) {
            AnalyticsLogger.logError("CommonAlertDialog", e, e.toString());
        }
    }

    @Override
    public void dismiss() {
        // Exceptions from dismissing are logged and swallowed the same way, so the click handlers
        // and close icon never throw from here.
        try {
            super.dismiss();
        } catch (Exception e) {
            AnalyticsLogger.logError("CommonAlertDialog", e, e.toString());
        }
    }

}
