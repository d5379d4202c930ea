/*
 * A Dialog that wraps every cancel, dismiss, key and show listener it is given in a small adapter
 * holding only a weak reference, so the dialog keeps none of them reachable. The caller must hold
 * its own strong reference; once a listener is collected its adapter quietly does nothing. show()
 * passes the window to DialogWindowUtils.preShow before the platform show and to postShow after
 * it, but only while the enabled flag is true, which is the default.
 */
package com.talralor.genme.baseapp.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import dialog.DialogWindowUtils;

import java.lang.ref.WeakReference;

public class WeakListenerDialog extends Dialog {

    /**
     * When false, show() skips both DialogWindowUtils calls and runs only the platform show.
     */
    private boolean enabled = true;

    public WeakListenerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        // The dialog holds only the wrapper. If the caller drops its own reference, the listener
        // can be collected and cancel events are then ignored. Passing null installs a wrapper
        // whose reference is always empty.
        super.setOnCancelListener(new WeakListenerDialog.WeakOnCancelListener(listener));
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // Same weak wrapping as the cancel listener. The dismiss callback stops once the caller's
        // listener is collected.
        super.setOnDismissListener(new WeakListenerDialog.WeakOnDismissListener(listener));
    }

    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        // Same weak wrapping. A collected listener makes every key event report unhandled.
        super.setOnKeyListener(new WeakListenerDialog.WeakOnKeyListener(onKeyListener));
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        // Same weak wrapping. A collected listener means onShow is skipped.
        super.setOnShowListener(new WeakListenerDialog.WeakOnShowListener(listener));
    }

    @Override
    public void show() {
        // enabled is read separately before and after super.show, so preShow runs before the
        // window is shown and postShow after it.
        if (enabled) {
            DialogWindowUtils.preShow(getWindow());
        }
        super.show();
        if (enabled) {
            DialogWindowUtils.postShow(getWindow());
        }
    }

    /**
     * Holds the listener weakly, so this wrapper never extends the listener's lifetime.
     */
    private static class WeakOnCancelListener implements OnCancelListener {

        private final WeakReference<OnCancelListener> listenerRef;

        public WeakOnCancelListener(OnCancelListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // A cleared reference means the listener was collected, and the cancel event is then
            // dropped.
            if (listenerRef.get() != null) {
                listenerRef.get().onCancel(dialog);
            }
        }
    }

    private static class WeakOnDismissListener implements OnDismissListener {

        private final WeakReference<OnDismissListener> listenerRef;

        public WeakOnDismissListener(OnDismissListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (listenerRef.get() != null) {
                listenerRef.get().onDismiss(dialog);
            }
        }
    }

    private static class WeakOnKeyListener implements OnKeyListener {

        private final WeakReference<OnKeyListener> listenerRef;

        public WeakOnKeyListener(OnKeyListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            OnKeyListener listener = listenerRef.get();
            // Returns false when the listener is gone. The key is then treated as unhandled, and
            // the dialog's own key handling, such as back-to-cancel, still applies.
            return listener != null && listener.onKey(dialog, keyCode, event);
        }
    }

    private static class WeakOnShowListener implements OnShowListener {

        private final WeakReference<OnShowListener> listenerRef;

        public WeakOnShowListener(OnShowListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onShow(DialogInterface dialog) {
            // The show event is dropped when the weak reference has been cleared.
            if (listenerRef.get() != null) {
                listenerRef.get().onShow(dialog);
            }
        }
    }
}
