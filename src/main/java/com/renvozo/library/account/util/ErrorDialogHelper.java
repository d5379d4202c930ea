package com.renvozo.library.account.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Shows the server's error message. For the codes that ask for a captcha (10114, 24001) the
 * dialog takes the captcha and hands it to the caller's ImageLoadCallback to retry.
 */
public final class ErrorDialogHelper {

    public interface ImageLoadCallback {
        void loadImage(String captcha, ImageView imageView);
    }

    public interface DialogActionCallback {
        void onCancel();

        void onRetry();
    }

    private ErrorDialogHelper() {
    }

    public static boolean handleErrorCode(Activity activity, int code, String msg,
                                          DialogActionCallback dialogCallback, ImageLoadCallback imageLoadCallback) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(msg)) {
            return false;
        }
        showErrorDialog(activity, code, msg, dialogCallback, imageLoadCallback);
        return true;
    }

    public static void showErrorDialog(Activity activity, int code, String msg,
                                       DialogActionCallback dialogCallback, ImageLoadCallback imageLoadCallback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(msg);
        if ((code == 10114 || code == 24001) && imageLoadCallback != null) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            final ImageView imageView = new ImageView(activity);
            final EditText input = new EditText(activity);
            layout.addView(imageView);
            layout.addView(input);
            builder.setView(layout)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        if (dialogCallback != null) {
                            dialogCallback.onRetry();
                        }
                        imageLoadCallback.loadImage(input.getText().toString(), imageView);
                    });
        } else {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            if (dialogCallback != null) {
                dialogCallback.onCancel();
            }
        });
        builder.show();
    }
}
