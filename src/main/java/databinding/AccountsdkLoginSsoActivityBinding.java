package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.renvozo.library.account.widget.AccountCustomButton;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;

/** Binding of accountsdk_login_sso_activity, the full-screen single sign-on screen. */
public abstract class AccountsdkLoginSsoActivityBinding extends ViewDataBinding {
    @NonNull
    public final AccountSdkNewTopBar accountsdkLoginTopBar;
    @NonNull
    public final AccountCustomButton btnLoginSso;
    @NonNull
    public final ImageView ivLoginAvatar;
    @NonNull
    public final ImageView ivSloganBg;
    @NonNull
    public final TextView tvLoginName;
    @NonNull
    public final TextView tvLoginSwitch;
    @NonNull
    public final TextView tvSubTitle;

    protected AccountsdkLoginSsoActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, AccountSdkNewTopBar accountsdkLoginTopBar, AccountCustomButton btnLoginSso, ImageView ivLoginAvatar, ImageView ivSloganBg, TextView tvLoginName, TextView tvLoginSwitch, TextView tvSubTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountsdkLoginTopBar = accountsdkLoginTopBar;
        this.btnLoginSso = btnLoginSso;
        this.ivLoginAvatar = ivLoginAvatar;
        this.ivSloganBg = ivSloganBg;
        this.tvLoginName = tvLoginName;
        this.tvLoginSwitch = tvLoginSwitch;
        this.tvSubTitle = tvSubTitle;
    }
}
