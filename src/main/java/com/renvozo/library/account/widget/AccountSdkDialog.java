package com.renvozo.library.account.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The account SDK's message dialog: a title, a message, a sure and a cancel button and an
 * optional close button, built with {@link Builder}.
 */
public class AccountSdkDialog extends BaseDialog {

    /** Sure (confirm), cancel, or the dialog going away by other means. */
    public interface ButtonCallback {
        void onConfirm();

        void onCancel();

        void onDismiss();
    }

    /** The same three outcomes, with the close button reported apart. */
    public interface Callback {
        void onCancelClick();

        void onSureClick();

        void onCloseClick();
    }

    public AccountSdkDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence sureText;
        private CharSequence cancelText;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = false;
        private boolean showCancelButton = true;
        private boolean showCloseButton = false;
        private ButtonCallback buttonCallback;
        private Callback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setContent(CharSequence content) {
            return setMessage(content);
        }

        public Builder setSureText(CharSequence text) {
            this.sureText = text;
            return this;
        }

        public Builder setPositiveButton(CharSequence text) {
            return setSureText(text);
        }

        public Builder setCancelText(CharSequence text) {
            this.cancelText = text;
            return this;
        }

        public Builder setNegativeButton(CharSequence text) {
            return setCancelText(text);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDismissable(boolean dismissable) {
            return setCanceledOnTouchOutside(dismissable);
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            this.canceledOnTouchOutside = canceled;
            return this;
        }

        public Builder setShowCancelButton(boolean show) {
            this.showCancelButton = show;
            return this;
        }

        public Builder setShowCloseButton(boolean show) {
            this.showCloseButton = show;
            return this;
        }

        public Builder setCallback(ButtonCallback callback) {
            this.buttonCallback = callback;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public AccountSdkDialog create() {
            final AccountSdkDialog dialog = new AccountSdkDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            if (showCloseButton) {
                TextView close = new TextView(context);
                close.setText("×");
                close.setGravity(Gravity.END);
                close.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onCloseClick();
                    }
                });
                root.addView(close);
            }
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                root.addView(titleView);
            }
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                root.addView(messageView);
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            if (showCancelButton && !TextUtils.isEmpty(cancelText)) {
                buttons.addView(button(cancelText, v -> {
                    dialog.dismiss();
                    if (buttonCallback != null) {
                        buttonCallback.onCancel();
                    }
                    if (callback != null) {
                        callback.onCancelClick();
                    }
                }));
            }
            buttons.addView(button(TextUtils.isEmpty(sureText) ? context.getString(android.R.string.ok) : sureText, v -> {
                dialog.dismiss();
                if (buttonCallback != null) {
                    buttonCallback.onConfirm();
                }
                if (callback != null) {
                    callback.onSureClick();
                }
            }));
            root.addView(buttons);
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setOnDismissListener(d -> {
                if (buttonCallback != null) {
                    buttonCallback.onDismiss();
                }
            });
            return dialog;
        }

        private Button button(CharSequence text, View.OnClickListener listener) {
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(listener);
            return button;
        }
    }
}
