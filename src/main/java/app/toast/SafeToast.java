/*
 * Wraps a Toast so that exceptions thrown while its internal handler processes messages are logged
 * instead of propagating. Every overridden Toast call is forwarded to a separate delegate Toast;
 * the instance's own superclass state is created but never shown. A static initializer resolves
 * Toast's private mTN field, and that object's mHandler field, once by reflection. Each
 * constructor call then swaps the delegate's handler for a SafeHandler wrapping the original. If
 * the reflection lookup fails, both fields stay null and the delegate behaves like a plain Toast.
 */
package app.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.renvozo.library.util.Debug.Debug;

import java.lang.reflect.Field;

class SafeToast extends Toast {
    /**
     * Shared by all instances; null means the reflection lookup failed and handler wrapping is
     * skipped.
     */
    private static Field tnField;
    private static Field handlerField;

    static {
        try {
            Class<Toast> toastClass = Toast.class;
            tnField = toastClass.getDeclaredField("mTN");
            tnField.setAccessible(true);
            // The mHandler field is looked up on the declared type of mTN, not on Toast itself.
            Class<?> tnClass = tnField.getType();

            handlerField = tnClass.getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e) {
            // Both are cleared because tnField may already have been set when the later mHandler
            // lookup failed.
            tnField = null;
            handlerField = null;
        }
    }

    @NonNull
    private final Toast delegate;

    SafeToast(Context context) {
        super(context);
        // The handler is replaced straight after the delegate is built, before any show call can
        // post messages to it.
        delegate = new Toast(context);
        replaceTnHandler(delegate);
    }

    private static void replaceTnHandler(Toast instance) {
        if (tnField == null || handlerField == null) {
            return;
        }

        try {
            Object tnObject = tnField.get(instance);
            Handler handlerOriginal = (Handler) handlerField.get(tnObject);
            // A missing handler is left alone, since there is nothing to wrap.
            if (handlerOriginal != null) {
                handlerField.set(tnObject, new SafeHandler(handlerOriginal));
            }
        } catch (Exception e) {
            Debug.g("SafeToast", "replaceTnHandler exception has been ignore: " + e.getMessage());
        }
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public int getDuration() {
        return delegate.getDuration();
    }

    @Override
    public int getGravity() {
        return delegate.getGravity();
    }

    @Override
    public float getHorizontalMargin() {
        return delegate.getHorizontalMargin();
    }

    @Override
    public float getVerticalMargin() {
        return delegate.getVerticalMargin();
    }

    @Override
    public View getView() {
        return delegate.getView();
    }

    @Override
    public int getXOffset() {
        return delegate.getXOffset();
    }

    @Override
    public int getYOffset() {
        return delegate.getYOffset();
    }

    @Override
    public void setDuration(int duration) {
        delegate.setDuration(duration);
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        delegate.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void setMargin(float horizontalMargin, float verticalMargin) {
        delegate.setMargin(horizontalMargin, verticalMargin);
    }

    @Override
    public void setText(int resId) {
        delegate.setText(resId);
    }

    @Override
    public void setView(View view) {
        delegate.setView(view);
    }

    @Override
    public void show() {
        delegate.show();
    }

    @Override
    public void setText(CharSequence charSequence) {
        delegate.setText(charSequence);
    }

    /**
     * Built with Handler's no-argument constructor, so it is bound to the looper of the thread
     * that constructs the SafeToast.
     */
    private static class SafeHandler extends Handler {
        @NonNull
        private final Handler wrappedHandler;

        SafeHandler(@NonNull Handler handler) {
            wrappedHandler = handler;
        }

        /**
         * Messages carrying a Runnable run directly in super.dispatchMessage; the rest reach
         * handleMessage below. Any exception from either path is logged and dropped.
         */
        @Override
        public void dispatchMessage(Message message) {
            try {
                super.dispatchMessage(message);
            } catch (Exception e) {
                Debug.g("SafeToast", "HandlerWrapper dispatchMessage exception has been ignore: " + e.getMessage());
            }
        }

        @Override
        public void handleMessage(Message message) {
            try {
                wrappedHandler.handleMessage(message);
            } catch (Exception e) {
                Debug.g("SafeToast", "HandlerWrapper handleMessage exception has been ignore: " + e.getMessage());
            }
        }
    }
}
