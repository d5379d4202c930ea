package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import account.databinding.ExpandablePlatformsBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renvozo.library.account.widget.AccountHalfScreenTitleView;

/** Binding of accountsdk_platform_login_dialog_fragment, the half-screen third-party platform login. */
public abstract class AccountsdkPlatformLoginDialogFragmentBinding extends ViewDataBinding {
    @NonNull
    public final AccountHalfScreenTitleView titleBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ExpandablePlatformsBinding clyOtherPlatform;

    protected AccountsdkPlatformLoginDialogFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, AccountHalfScreenTitleView titleBar, RecyclerView recyclerView, ExpandablePlatformsBinding clyOtherPlatform) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.recyclerView = recyclerView;
        this.clyOtherPlatform = clyOtherPlatform;
    }
}
