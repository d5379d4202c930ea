/*
 * Shows a captcha dialog. The builder inflates the layout, loads a captcha image from a signed URL
 * through Glide, and wires several inputs. Tapping the image or the error text fetches a new
 * captcha. Confirm and cancel dismiss the dialog and then notify the OnVerifyListener, and the
 * keyboard's Go action clicks confirm. The keyboard is raised after the dialog shows and hidden in
 * dismiss, which casts the builder's context to Activity. The listener is called without a check,
 * so setVerifyListener must be called before a button is pressed.
 */
package com.renvozo.library.account.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.account.R;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.util.AccountTokenUtils;
import com.renvozo.library.account.util.KeyboardUtils;
import com.renvozo.library.application.BaseApplication;
import com.bumptech.glide.load.model.GlideUrl;
import network.AccountRequestHelper;

import java.util.HashMap;
import java.util.Map;

public class VerifyCodeDialog extends BaseDialog {

    public VerifyCodeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Removes only spaces and newlines; e.g. "ab c\n" becomes "abc", while tabs and other
     * whitespace are kept.
     */
    static String sanitize(String input) {
        return stripWhitespace(input);
    }

    private static String stripWhitespace(final String value) {
        // Null and empty input come back unchanged.
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        final StringBuilder builder = new StringBuilder();
        final int valueLength = value.length();
        for (int i = 0; i < valueLength; ++i) {
            final char c = value.charAt(i);
            if (c != ' ' && c != '\n') {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Returns an empty map when no non-login token is stored; otherwise it holds only the
     * Unlogin-Token header.
     */
    private static Map buildHeaders() {
        Map headers = new HashMap<>();
        String token = AccountTokenUtils.getUnloginToken(BaseApplication.getApplication());
        if (!TextUtils.isEmpty(token)) {
            headers.put("Unlogin-Token", token);
        }

        return headers;
    }

    /**
     * Builds the captcha URL from the API host and captcha path. The common params are passed
     * through signParams and then added as query parameters. Each call starts a fresh load into
     * the view, which is how the captcha is refreshed.
     */
    public static void loadCaptcha(ImageView imageView) {
        String url = AccountSdkFacade.getApiHost() + AccountRequestHelper.captchaPath;
        HashMap<String,String> params = AccountRequestHelper.getCommonParams();
        AccountRequestHelper.signParams(url, "", params, false);

        final Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        for (Map.Entry<String,String> entry : params.entrySet()) {
            // Params with null or empty values are left out of the query string.
            if(!TextUtils.isEmpty(entry.getValue())) {
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        // the headers are supplied lazily when the image request is made
        GlideUrl model = new GlideUrl(uriBuilder.build().toString(), () -> buildHeaders());

        // Glide.with(imageView) ties the request to the view's lifecycle.
        com.bumptech.glide.Glide.with(imageView).load(model).into(imageView);
    }

    /**
     * onConfirm also hands over the captcha view, so the listener can reload it, for example
     * through loadCaptcha.
     */
    public interface OnVerifyListener {
        void onConfirm(String verifyCode, ImageView captchaImageView);

        void onCancel();
    }

    /**
     * Collects options and builds the dialog in create; a dialog can be both cancelled and
     * dismissed by outside touch unless the setters turn this off.
     */
    public static class VerifyCodeDialogBuilder {
        private final Context context;
        private OnVerifyListener listener;
        private String title;
        private DialogInterface.OnDismissListener dismissListener;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public VerifyCodeDialogBuilder(Context context) {
            this.context = context;
        }

        public VerifyCodeDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layResId = inflater.inflate(R.layout.accountsdk_dialog_verify_layout, null);
            ((TextView) layResId.findViewById(R.id.tv_login_verify_title)).setText(title);
            ImageView captchaImageView = (ImageView) layResId.findViewById(R.id.iv_capture);
            loadCaptcha(captchaImageView);

            // The same handler serves the image and the error text, so tapping either one
            // refetches the captcha.
            View.OnClickListener captchaRefreshListener = (v) -> onCaptchaClicked(captchaImageView, v);
            captchaImageView.setOnClickListener(captchaRefreshListener);
            TextView errorView = (TextView) layResId.findViewById(R.id.tv_login_error);
            errorView.setOnClickListener(captchaRefreshListener);
            EditText captchaEditText = (EditText) layResId.findViewById(R.id.et_login_verify_code);
            // Go is the action that onImeAction turns into a confirm click.
            captchaEditText.setImeOptions(EditorInfo.IME_ACTION_GO);

            final View sureButton = layResId.findViewById(R.id.tv_dialog_sure);
            final View cancelButton = layResId.findViewById(R.id.tv_dialog_cancel);

            // Overrides dismiss so the keyboard is hidden before the window closes. This holds on
            // every dismiss path, including confirm and cancel.
            final VerifyCodeDialog dialog = new VerifyCodeDialog(context, R.style.AccountMDDialog_Compat_Alert) {
                @Override
                public void dismiss() {
                    KeyboardUtils.hideKeyboard((Activity) VerifyCodeDialogBuilder.this.context, captchaEditText);
                    super.dismiss();
                }
            };

            if (dialog.getWindow() != null) {
                // A transparent window background leaves only the inflated layout visible.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }

            sureButton.setOnClickListener((v) -> onConfirmClicked(captchaEditText, dialog, captchaImageView, v));

            cancelButton.setOnClickListener((v) -> onCancelClicked(dialog, v));
            //软键盘上的“前往”动作直接触发确认按钮
            if (context instanceof Activity) {
                captchaEditText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> onImeAction(sureButton, v, actionId, event));
            }

            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setOnDismissListener(this.dismissListener);
            // Raises the keyboard once the dialog is on screen, since a request made earlier would
            // have no window to attach to.
            dialog.setOnShowListener(dialog1 -> onShown(captchaEditText, dialog1));
            dialog.setContentView(layResId);
            return dialog;
        }

        private static void onCaptchaClicked(final ImageView imageView, View view) {
            loadCaptcha(imageView);
        }

        private void onConfirmClicked(EditText editText, VerifyCodeDialog dialog, ImageView captchaImageView,
                View v) {
            // If the input is empty after spaces and newlines are removed and the rest is trimmed,
            // nothing happens and the dialog stays open.
            String input = sanitize(editText.getText().toString());

            if (!TextUtils.isEmpty(input.trim())) {
                // On devices whose manufacturer is reported as huawei, the field's input type is
                // reset to plain text before dismissing.
                if("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                // The dialog is dismissed first, which hides the keyboard, and then the listener
                // gets the code.
                dialog.dismiss();
                listener.onConfirm(input, captchaImageView);
            }
        }

        private void onCancelClicked(VerifyCodeDialog dialog, View view) {
            dialog.dismiss();
            listener.onCancel();
        }

        /**
         * The event is consumed only for Go; any other action falls through to default handling.
         */
        private static boolean onImeAction(final View sureButton, TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                sureButton.performClick();
                return true;
            }
            return false;
        }

        private void showKeyboard(EditText editText){
            KeyboardUtils.showKeyboard((Activity) context, editText);
        }

        private void showKeyboardDelayed(EditText editText){
            if(context instanceof Activity) {
                // The keyboard request is skipped for a non-Activity context, because showKeyboard
                // casts to Activity.
                editText.postDelayed(() -> showKeyboard(editText),100);
            }
        }

        private void onShown(EditText editText, DialogInterface dialogInterface){
            // Posting queues the work behind the show, and showKeyboardDelayed then waits another
            // 100 ms.
            editText.post(() -> showKeyboardDelayed(editText));
        }

        /**
         * The setters return the builder so calls can be chained before create.
         */
        public VerifyCodeDialog.VerifyCodeDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public VerifyCodeDialog.VerifyCodeDialogBuilder setVerifyListener(OnVerifyListener listener) {
            this.listener = listener;
            return this;
        }

        public VerifyCodeDialog.VerifyCodeDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public VerifyCodeDialog.VerifyCodeDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }
    }
}
