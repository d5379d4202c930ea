package account.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import android.widget.ImageView;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;
import com.renvozo.library.account.widget.AccountSloganView;

/** Binding of accountsdk_login_quick_activity, the full-screen one-tap carrier login. */
public abstract class LoginQuickBinding extends ViewDataBinding {
    @NonNull
    public final AccountSdkNewTopBar accountsdkLoginTopBar;
    @NonNull
    public final ImageView ivSloganBg;
    @NonNull
    public final AccountSloganView accountSloganView;
    @NonNull
    public final account.databinding.QuickLoginBinding loginButtons;

    protected LoginQuickBinding(Object _bindingComponent, View _root, int _localFieldCount, AccountSdkNewTopBar accountsdkLoginTopBar, ImageView ivSloganBg, AccountSloganView accountSloganView, account.databinding.QuickLoginBinding loginButtons) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountsdkLoginTopBar = accountsdkLoginTopBar;
        this.ivSloganBg = ivSloganBg;
        this.accountSloganView = accountSloganView;
        this.loginButtons = loginButtons;
    }
}
