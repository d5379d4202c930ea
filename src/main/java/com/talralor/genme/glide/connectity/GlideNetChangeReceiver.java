/*
 * Keeps one shared broadcast receiver for connectivity-change broadcasts and passes each broadcast
 * it gets to every listener added to it. getInstance creates the instance lazily and, until a
 * registration attempt succeeds, registers it on the application context with a
 * CONNECTIVITY_ACTION filter. Registration and delivery are each wrapped in a MethodCall subclass:
 * its redirect method hands the call to an aspect, and its proceed method does the plain
 * registerReceiver call or the listener notification. Listeners sit in a copy-on-write set, so
 * callers can add or remove them while a notification is running.
 */
package com.talralor.genme.glide.connectity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.renvozo.library.mtajx.runtime.MethodCall;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.talralor.genme.aspect.BroadcastReceiverAspect;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.aspect.ContextAspect;

public class GlideNetChangeReceiver extends BroadcastReceiver {
    /**
     * Volatile, so a thread that reads it outside the lock still sees a fully built instance.
     */
    private static volatile GlideNetChangeReceiver instance;
    /**
     * Read and written only inside the synchronized getInstance, so two callers cannot both
     * register.
     */
    private static boolean registered = false;

    public interface Listener {
        void onNetworkChanged(Context context, Intent intent);
    }

    /**
     * Adding a listener twice keeps one entry. Iteration walks a snapshot, so a listener may
     * remove itself during its callback without a ConcurrentModificationException.
     */
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();

    public static synchronized GlideNetChangeReceiver getInstance(Context context) {
        if (instance == null) {
            instance = new GlideNetChangeReceiver();
        }
        if (!registered) {
            // Registering on the application context keeps the registration from being tied to
            // whatever component passed in the context.
            context = context.getApplicationContext();
            try {
                // Registration goes through the aspect runtime so ContextAspect can redirect it.
                MethodInfo methodInfo = new MethodInfo(
                        new Object[]{instance, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)},
                        "registerReceiver",
                        new Class[]{BroadcastReceiver.class, IntentFilter.class}, Intent.class, false, false, false);
                methodInfo.setThat(context);
                methodInfo.setCallerClassName("com.talralor.genme.glide.connectity.GlideNetChangeReceiver");
                methodInfo.setCallerPackageName("com.talralor.genme.glide.connectity");
                methodInfo.setMethodName("registerReceiver");
                methodInfo.setMethodDescriptor("(Landroid/content/BroadcastReceiver;Landroid/content/IntentFilter;)Landroid/content/Intent;");
                methodInfo.setOwnerClassName("android.content.Context");
                new RegisterReceiverCall(methodInfo).invoke();
                // This line is reached only if invoke returns normally. An Exception leaves the
                // flag false, so the next getInstance call tries to register again.
                registered = true;
            } catch (Exception e) {
                //ignore
            } catch (Throwable throwable) {
                // Only non-Exception throwables, such as Errors, get here. They are rethrown
                // unchanged instead of being dropped like the Exceptions above.
                throw sneakyThrow(throwable);
            }
        }
        return instance;
    }

    /**
     * Runs on the thread that calls it. For broadcasts, that is the thread running onReceive,
     * through OnReceiveCall.proceed.
     */
    public void notifyListeners(Context context, Intent intent) {
        if (!listeners.isEmpty()) {
            for (Listener listener : listeners) {
                listener.onNetworkChanged(context, intent);
            }
        }
    }

    /**
     * A null listener is ignored rather than stored.
     */
    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Every failure from the aspect or from a listener is rethrown unchecked and unchanged, so it
     * leaves onReceive as it was raised.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Delivery goes through the aspect runtime so BroadcastReceiverAspect can wrap it.
            MethodInfo methodInfo = new MethodInfo(new Object[]{context, intent}, "onReceive",
                    new Class[]{Context.class, Intent.class}, void.class, false, false, false);
            methodInfo.setThat(this);
            methodInfo.setCallerClassName("com.talralor.genme.glide.connectity.GlideNetChangeReceiver");
            methodInfo.setCallerPackageName("com.talralor.genme.glide.connectity");
            methodInfo.setMethodName("onReceive");
            methodInfo.setMethodDescriptor("(Landroid/content/Context;Landroid/content/Intent;)V");
            methodInfo.setOwnerClassName("com.talralor.genme.glide.connectity.GlideNetChangeReceiver");
            methodInfo.setThis(this);
            new OnReceiveCall(methodInfo).invoke();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Type erasure makes the cast to T unchecked, so the original throwable is thrown without
     * wrapping. The RuntimeException return type exists only so callers can write "throw
     * sneakyThrow(...)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class OnReceiveCall extends MethodCall {

        public OnReceiveCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object redirect() throws Throwable {
            return BroadcastReceiverAspect.aroundOnReceive(this);
        }

        @Override
        public Object proceed() {
            Object[] args = this.getArgs();
            ((GlideNetChangeReceiver) this.getThat()).notifyListeners((Context) args[0], (Intent) args[1]);
            return null;
        }
    }

    public static class RegisterReceiverCall extends MethodCall {

        public RegisterReceiverCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object redirect() throws Throwable {
            return ContextAspect.registerReceiverCompat(this);
        }

        @Override
        public Object proceed() {
            Object[] args = this.getArgs();
            BroadcastReceiver receiver = (BroadcastReceiver) args[0];
            IntentFilter filter = (IntentFilter) args[1];
            // Returns whatever registerReceiver returns, typed as Intent in the descriptor above.
            return ((Context) this.getThat()).registerReceiver(receiver, filter);
        }
    }
}
