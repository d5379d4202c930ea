package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.renvozo.library.account.widget.AccountHalfScreenTitleView;

/** Binding of account_sdk_quick_login_dialog, the half-screen one-tap carrier login. */
public abstract class QuickLoginBinding extends ViewDataBinding {
    @NonNull
    public final AccountHalfScreenTitleView titleView;
    @NonNull
    public final account.databinding.QuickLoginBinding loginLayout;

    protected QuickLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, AccountHalfScreenTitleView titleView, account.databinding.QuickLoginBinding loginLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.loginLayout = loginLayout;
    }
}
