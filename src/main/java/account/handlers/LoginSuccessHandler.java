/*
 * Reacts to a login-success script call. With a non-null activity it calls MTYYSDK.logout() and
 * AccountTokenUtils.clear(), then announces a LoginSuccessEvent on two channels in turn.
 */
package account.handlers;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.protocol.AccountSdkJsFunction;
import com.renvozo.library.account.util.AccountTokenUtils;
import com.renvozo.library.account.yy.MTYYSDK;
import com.renvozo.webview.core.CommonWebView;

import account.livedata.AccountLiveEvent;

import account.login.LoginSuccessEvent;

import org.greenrobot.eventbus.EventBus;

public class LoginSuccessHandler extends AccountSdkJsFunction {

    @Override
    public boolean handleAction(Uri uri, Activity activity, CommonWebView commonWebView) {
        if (activity == null) {
            // Without an activity nothing is cleared or posted, and the call reports not handled.
            return false;
        }
        MTYYSDK.logout();
        AccountTokenUtils.clear();
        EventBus.getDefault().post(new LoginSuccessEvent(activity));
        // The same event type also goes to the facade's event bus, wrapped in an AccountLiveEvent
        // with code 13, for observers that listen there rather than on EventBus.
        AccountSdkFacade.getEventBus().postValue(new AccountLiveEvent(13, new LoginSuccessEvent(activity)));
        return true;
    }

    @Override
    public void onAttach(Uri uri) {

    }

    @Override
    public void onDetach(Uri uri) {

    }
}
