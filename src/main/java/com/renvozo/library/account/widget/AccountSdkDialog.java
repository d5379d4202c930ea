package com.renvozo.library.account.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.library.account.bean.AccountSdkIsRegisteredBean;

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
        private CharSequence thirdText;
        private boolean handled;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = false;
        private boolean showCancelButton = true;
        private boolean showCloseButton = false;
        private ButtonCallback buttonCallback;
        private Callback callback;
        private CharSequence tip;
        private CharSequence firstText;
        private CharSequence secondText;
        private CharSequence closeText;
        private boolean secondHighlight;
        private ConfirmDialogListener firstListener;
        private ConfirmDialogListener secondListener;
        private ConfirmDialogListener closeListener;
        private AccountSdkIsRegisteredBean.UserData userData;
        private AccountSdkIsRegisteredBean.UserData currentUserData;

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

        /** A third button between cancel and sure; it is reported as onDismiss. */
        public Builder setThirdButton(CharSequence text) {
            this.thirdText = text;
            return this;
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

        /** A note under the message. */
        public Builder setTip(CharSequence tip) {
            this.tip = tip;
            return this;
        }

        public Builder setFirstButtonText(CharSequence text) {
            this.firstText = text;
            return this;
        }

        public Builder setSecondButtonText(CharSequence text) {
            this.secondText = text;
            return this;
        }

        public Builder setFirstButtonListener(ConfirmDialogListener listener) {
            this.firstListener = listener;
            return this;
        }

        public Builder setSecondButtonListener(ConfirmDialogListener listener) {
            this.secondListener = listener;
            return this;
        }

        public Builder setSecondButtonHighlight(boolean highlight) {
            this.secondHighlight = highlight;
            return this;
        }

        public Builder setCloseText(CharSequence text) {
            this.closeText = text;
            return this;
        }

        /** The bottom close (or cancel) button of a dialog with first and second buttons. */
        public Builder setCloseListener(ConfirmDialogListener listener) {
            this.closeListener = listener;
            return this;
        }

        public Builder setCancelListener(ConfirmDialogListener listener) {
            return setCloseListener(listener);
        }

        /** The account the phone is bound to. */
        public Builder setUserData(AccountSdkIsRegisteredBean.UserData userData) {
            this.userData = userData;
            return this;
        }

        public Builder setUserInfo(AccountSdkIsRegisteredBean.UserData userData) {
            return setUserData(userData);
        }

        /** The account signed in now. */
        public Builder setCurrentUserData(AccountSdkIsRegisteredBean.UserData userData) {
            this.currentUserData = userData;
            return this;
        }

        public Builder setOtherUserInfo(AccountSdkIsRegisteredBean.UserData userData) {
            return setCurrentUserData(userData);
        }

        public AccountSdkDialog create() {
            if (firstText != null) {
                return createWithAccounts();
            }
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
                    handled = true;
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
                    handled = true;
                    dialog.dismiss();
                    if (buttonCallback != null) {
                        buttonCallback.onCancel();
                    }
                    if (callback != null) {
                        callback.onCancelClick();
                    }
                }));
            }
            if (!TextUtils.isEmpty(thirdText)) {
                buttons.addView(button(thirdText, v -> dialog.dismiss()));
            }
            buttons.addView(button(TextUtils.isEmpty(sureText) ? context.getString(android.R.string.ok) : sureText, v -> {
                handled = true;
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
            // Closing any other way (third button, back, outside) is reported as onDismiss.
            dialog.setOnDismissListener(d -> {
                if (!handled && buttonCallback != null) {
                    buttonCallback.onDismiss();
                }
                handled = false;
            });
            return dialog;
        }

        /** The "phone already bound" form: both accounts, a tip and up to three buttons. */
        private AccountSdkDialog createWithAccounts() {
            final AccountSdkDialog dialog = new AccountSdkDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            for (CharSequence text : new CharSequence[]{title, message}) {
                if (!TextUtils.isEmpty(text)) {
                    TextView view = new TextView(context);
                    view.setText(text);
                    root.addView(view);
                }
            }
            for (AccountSdkIsRegisteredBean.UserData user : new AccountSdkIsRegisteredBean.UserData[]{userData, currentUserData}) {
                if (user != null) {
                    TextView view = new TextView(context);
                    view.setText(user.getScreen_name());
                    root.addView(view);
                }
            }
            if (!TextUtils.isEmpty(tip)) {
                TextView view = new TextView(context);
                view.setText(tip);
                root.addView(view);
            }
            root.addView(button(firstText, v -> {
                if (firstListener != null) {
                    firstListener.onClick(dialog);
                }
            }));
            if (!TextUtils.isEmpty(secondText)) {
                Button second = button(secondText, v -> {
                    if (secondListener != null) {
                        secondListener.onClick(dialog);
                    }
                });
                second.setAllCaps(!secondHighlight);
                root.addView(second);
            }
            CharSequence bottom = !TextUtils.isEmpty(closeText) ? closeText : cancelText;
            if (!TextUtils.isEmpty(bottom)) {
                root.addView(button(bottom, v -> {
                    if (closeListener != null) {
                        closeListener.onClick(dialog);
                    } else {
                        dialog.dismiss();
                    }
                }));
            }
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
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
