package account.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.renvozo.library.account.widget.AccountCustomButton;
import com.renvozo.library.account.widget.AccountHalfScreenTitleView;

/** Binding of accountsdk_login_screen_sso_fragment, the half-screen single sign-on page. */
public abstract class SsoLoginBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final AccountCustomButton loginButton;
    @NonNull
    public final TextView switchText;
    @NonNull
    public final AccountHalfScreenTitleView titleView;
    @NonNull
    public final TextView tvLoginName;
    @NonNull
    public final TextView tvSsoTitle;

    protected SsoLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView avatarView, AccountCustomButton loginButton, TextView switchText, AccountHalfScreenTitleView titleView, TextView tvLoginName, TextView tvSsoTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.loginButton = loginButton;
        this.switchText = switchText;
        this.titleView = titleView;
        this.tvLoginName = tvLoginName;
        this.tvSsoTitle = tvSsoTitle;
    }
}
