/*
 * Wraps a BillingResultListener and forwards each result to it, either inline or posted through
 * ThreadUtils when deliverAsync is set. At most one of listener and listenerRef is set at a time.
 * A listener that is also a Context is held weakly and stops receiving results once it is
 * collected. hashCode and toString delegate to the wrapped listener while it is reachable and fall
 * back to Object's versions otherwise.
 */
package billing;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;

import java.lang.ref.WeakReference;

import billing3.ThreadUtils;

public class DelegatingBillingListener implements BillingResultListener {
    private BillingResultListener listener;
    private boolean deliverAsync;
    private WeakReference<BillingResultListener> listenerRef;

    public DelegatingBillingListener(BillingResultListener listener, boolean deliverAsync) {
        this.deliverAsync = deliverAsync;
        this.setListener(listener);
    }

    /**
     * Prefers the strong reference. If the weak target has been collected or no listener was
     * given, the result is dropped without notice.
     */
    private void dispatch(BillingResult result) {
        BillingResultListener current = this.listener;
        if (current != null) {
            current.onBillingResult(result);
        } else {
            WeakReference ref = this.listenerRef;
            if (ref != null) {
                current = (BillingResultListener)ref.get();
                if (current != null) {
                    current.onBillingResult(result);
                }
            }
        }

    }

    // Context listeners are held weakly so they are not leaked.
    public void setListener(BillingResultListener listener) {
        if (listener instanceof Context) {
            this.listenerRef = new WeakReference(listener);
            this.listener = null;
        } else {
            this.listener = listener;
            // Clearing the other field stops a replaced listener from still receiving results.
            this.listenerRef = null;
        }

    }

    @Override
    public int hashCode() {
        // Two wrappers around the same reachable listener hash alike, but the value changes to the
        // identity hash once a weak target is collected.
        BillingResultListener current = this.listener;
        if (current != null) {
            return current.hashCode();
        } else {
            WeakReference ref = this.listenerRef;
            if (ref != null) {
                current = (BillingResultListener)ref.get();
                if (current != null) {
                    return current.hashCode();
                }
            }

            return super.hashCode();
        }
    }

    @Override
    public void onBillingResult(final BillingResult result) {
        // The posted Runnable captures only the result, so the listener is looked up when it runs;
        // a listener replaced in between receives nothing.
        if (this.deliverAsync) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    DelegatingBillingListener.this.dispatch(result);
                }
            });
        } else {
            this.dispatch(result);
        }

    }

    @Override
    @NonNull
    public String toString() {
        // Uses the same strong-then-weak lookup as dispatch.
        BillingResultListener current = this.listener;
        if (current != null) {
            return current.toString();
        } else {
            WeakReference ref = this.listenerRef;
            if (ref != null) {
                current = (BillingResultListener)ref.get();
                if (current != null) {
                    return current.toString();
                }
            }

            return super.toString();
        }
    }
}
