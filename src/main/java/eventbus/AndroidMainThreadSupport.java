/*
 * Tells EventBus whether the caller is on Android's main thread by comparing the current thread's
 * Looper with the main Looper. It also creates a HandlerPoster that delivers events on the main
 * Looper.
 */
package eventbus;

import android.os.Looper;

import app.event2.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.greenrobot.eventbus.MainThreadSupport;
import org.greenrobot.eventbus.Poster;

public class AndroidMainThreadSupport implements MainThreadSupport {
    public AndroidMainThreadSupport() {
    }

    @Override
    public boolean isMainThread() {
        // Looper.myLooper is null on threads without a Looper, so such threads report false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public Poster createPoster(EventBus eventBus) {
        return new HandlerPoster(eventBus, Looper.getMainLooper(), 10);
    }
}
