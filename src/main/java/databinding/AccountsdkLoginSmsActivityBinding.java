package databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;
import com.renvozo.library.account.widget.AccountSloganView;

/** Binding of accountsdk_login_sms_activity, the full-screen SMS login screen. */
public abstract class AccountsdkLoginSmsActivityBinding extends ViewDataBinding {
    @NonNull
    public final AccountSloganView accountSloganView;
    @NonNull
    public final ImageView ivSloganBg;
    @NonNull
    public final AccountSdkNewTopBar topBar;

    protected AccountsdkLoginSmsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, AccountSloganView accountSloganView, ImageView ivSloganBg, AccountSdkNewTopBar topBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountSloganView = accountSloganView;
        this.ivSloganBg = ivSloganBg;
        this.topBar = topBar;
    }
}
