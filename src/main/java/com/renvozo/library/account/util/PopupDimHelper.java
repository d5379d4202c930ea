package com.renvozo.library.account.util;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/** Dims what lies behind a shown popup window by amount (0 clears it). */
public final class PopupDimHelper {

    private PopupDimHelper() {
    }

    public static void setPopupDimAmount(PopupWindow popupWindow, float amount) {
        View content = popupWindow.getContentView();
        if (content == null || !(content.getRootView().getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return;
        }
        View root = content.getRootView();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        if (amount > 0) {
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }
        params.dimAmount = amount;
        WindowManager wm = (WindowManager) content.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.updateViewLayout(root, params);
        }
    }
}
