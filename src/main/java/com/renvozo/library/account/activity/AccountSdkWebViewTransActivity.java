/*
 * A transparent variant of the base web page activity. It posts a WebViewTransEvent on the default
 * EventBus before the base onCreate runs. It can make its fragment's view visible from any thread
 * and closes itself when asked to.
 */
package com.renvozo.library.account.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import webevent.WebViewTransEvent;

public class AccountSdkWebViewTransActivity extends BaseAccountSdkWebViewActivity {

    /**
     * 在主线程中显示 Fragment 的内容 View
     */
    public void ensureContentVisible() {
        // Runs at once on the main thread; from any other thread the work is posted with
        // runOnUiThread, because views must only be touched on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showContentView();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showContentView();
                }
            });
        }
    }

    /**
     * Does nothing when the fragment or its view does not exist yet, so an early call has no
     * effect and is not retried.
     */
    private void showContentView() {
        if (fragment != null) {
            final View view = fragment.getView();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Closes the transparent page when its web content asks to finish. */
    public void closeWebView() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The event is posted before super.onCreate, so it goes out before the base activity's
        // setup runs.
        final EventBus eventBus = EventBus.getDefault();
        eventBus.post(new WebViewTransEvent());
        super.onCreate(savedInstanceState);
    }
}
