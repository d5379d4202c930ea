/*
 * Turns any script call into a NotifyEvent carrying the activity and posts it on the default
 * EventBus; the attach and detach hooks do nothing.
 */
package account.handlers;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.protocol.AccountSdkJsFunction;
import com.renvozo.webview.core.CommonWebView;

import account.login.NotifyEvent;

import org.greenrobot.eventbus.EventBus;

public class NotifyEventHandler extends AccountSdkJsFunction {

    @Override
    public boolean handleAction(Uri uri, Activity activity, CommonWebView commonWebView) {
        // The activity is passed into the event as given, and it may be null here.
        NotifyEvent event = new NotifyEvent(activity);
        EventBus.getDefault().post(event);
        return true;
    }

    @Override
    public void onAttach(Uri uri) {

    }

    @Override
    public void onDetach(Uri uri) {

    }
}
