package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.renvozo.library.account.widget.AccountCustomButton;
import com.renvozo.library.account.widget.AccountSdkClearEditText;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;
import com.renvozo.library.account.widget.AccountSloganView;

/** Binding of accountsdk_login_phone_activity, the phone and password login screen. */
public abstract class AccountsdkLoginPhoneBinding extends ViewDataBinding {
    @NonNull
    public final AccountSloganView accountSloganView;
    @NonNull
    public final AccountSdkNewTopBar accountsdkLoginTopBar;
    @NonNull
    public final AccountCustomButton btnLogin;
    @NonNull
    public final CheckBox cbShowPassword;
    @NonNull
    public final AccountSdkClearEditText etLoginPhoneNum;
    @NonNull
    public final AccountSdkClearEditText etLoginPhonePassword;
    @NonNull
    public final ImageView ivSloganBg;
    @NonNull
    public final TextView tvLoginPhoneAreacode;

    protected AccountsdkLoginPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount, AccountSloganView accountSloganView, AccountSdkNewTopBar accountsdkLoginTopBar, AccountCustomButton btnLogin, CheckBox cbShowPassword, AccountSdkClearEditText etLoginPhoneNum, AccountSdkClearEditText etLoginPhonePassword, ImageView ivSloganBg, TextView tvLoginPhoneAreacode) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountSloganView = accountSloganView;
        this.accountsdkLoginTopBar = accountsdkLoginTopBar;
        this.btnLogin = btnLogin;
        this.cbShowPassword = cbShowPassword;
        this.etLoginPhoneNum = etLoginPhoneNum;
        this.etLoginPhonePassword = etLoginPhonePassword;
        this.ivSloganBg = ivSloganBg;
        this.tvLoginPhoneAreacode = tvLoginPhoneAreacode;
    }
}
