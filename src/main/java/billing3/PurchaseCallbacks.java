package billing3;

import org.greenrobot.eventbus.EventBus;

/** Posts the billing results (init, launch, purchase events) to the app's event bus. */
public class PurchaseCallbacks {
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
