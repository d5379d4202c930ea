package com.renvozo.library.account.activity.screen.fragment;

import android.view.KeyEvent;

/** A fragment that may take a key press (back) before its activity does; true means handled. */
public interface BackKeyFragment {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
