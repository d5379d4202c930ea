package account.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.renvozo.library.account.widget.AccountCustomButton;
import com.renvozo.library.account.widget.AccountSdkClearEditText;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;
import com.renvozo.library.account.widget.AccountSloganView;

/** Binding of accountsdk_login_email_activity, the e-mail login screen. */
public abstract class LoginEmailBinding extends ViewDataBinding {
    @NonNull
    public final AccountSloganView accountSloganView;
    @NonNull
    public final AccountSdkNewTopBar accountsdkLoginTopBar;
    @NonNull
    public final AccountCustomButton btnLoginEmail;
    @NonNull
    public final CheckBox cbShowPassword;
    @NonNull
    public final AccountSdkClearEditText etLoginEmail;
    @NonNull
    public final AccountSdkClearEditText etLoginEmailPassword;
    @NonNull
    public final ImageView ivSloganBg;

    protected LoginEmailBinding(Object _bindingComponent, View _root, int _localFieldCount, AccountSloganView accountSloganView, AccountSdkNewTopBar accountsdkLoginTopBar, AccountCustomButton btnLoginEmail, CheckBox cbShowPassword, AccountSdkClearEditText etLoginEmail, AccountSdkClearEditText etLoginEmailPassword, ImageView ivSloganBg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountSloganView = accountSloganView;
        this.accountsdkLoginTopBar = accountsdkLoginTopBar;
        this.btnLoginEmail = btnLoginEmail;
        this.cbShowPassword = cbShowPassword;
        this.etLoginEmail = etLoginEmail;
        this.etLoginEmailPassword = etLoginEmailPassword;
        this.ivSloganBg = ivSloganBg;
    }
}
