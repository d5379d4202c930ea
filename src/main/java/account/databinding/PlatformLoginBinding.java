package account.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;
import com.renvozo.library.account.widget.AccountSloganView;

/** Binding of accountsdk_platform_login_activity, the full-screen third-party platform login. */
public abstract class PlatformLoginBinding extends ViewDataBinding {
    @NonNull
    public final AccountSdkNewTopBar accountsdkLoginTopBar;
    @NonNull
    public final ImageView ivSloganBg;
    @NonNull
    public final AccountSloganView accountSloganView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ExpandablePlatformsBinding clyOtherPlatform;

    protected PlatformLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, AccountSdkNewTopBar accountsdkLoginTopBar, ImageView ivSloganBg, AccountSloganView accountSloganView, RecyclerView recyclerView, ExpandablePlatformsBinding clyOtherPlatform) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountsdkLoginTopBar = accountsdkLoginTopBar;
        this.ivSloganBg = ivSloganBg;
        this.accountSloganView = accountSloganView;
        this.recyclerView = recyclerView;
        this.clyOtherPlatform = clyOtherPlatform;
    }
}
