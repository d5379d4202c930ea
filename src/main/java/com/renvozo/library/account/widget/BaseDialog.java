package com.renvozo.library.account.widget;

import android.app.Dialog;
import android.content.Context;

/** Base of the account SDK's dialogs. */
public class BaseDialog extends Dialog {

    /** A button of a dialog was tapped; the dialog is handed over so the listener may dismiss it. */
    public interface ConfirmDialogListener {
        void onClick(BaseDialog dialog);
    }

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
