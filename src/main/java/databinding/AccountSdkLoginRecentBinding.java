package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.renvozo.library.account.widget.AccountMaxHeightRecyclerView;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;

/** Binding of accountsdk_login_recent_activity, the recent accounts screen. */
public abstract class AccountSdkLoginRecentBinding extends ViewDataBinding {
    @NonNull
    public final AccountSdkNewTopBar accountsdkLoginTopBar;
    @NonNull
    public final ImageView ivSloganBg;
    @NonNull
    public final View recentMask;
    @NonNull
    public final AccountMaxHeightRecyclerView recyclerView;
    @NonNull
    public final TextView tvChangeAccount;
    @NonNull
    public final TextView tvClearHistory;

    protected AccountSdkLoginRecentBinding(Object _bindingComponent, View _root, int _localFieldCount, AccountSdkNewTopBar accountsdkLoginTopBar, ImageView ivSloganBg, View recentMask, AccountMaxHeightRecyclerView recyclerView, TextView tvChangeAccount, TextView tvClearHistory) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountsdkLoginTopBar = accountsdkLoginTopBar;
        this.ivSloganBg = ivSloganBg;
        this.recentMask = recentMask;
        this.recyclerView = recyclerView;
        this.tvChangeAccount = tvChangeAccount;
        this.tvClearHistory = tvClearHistory;
    }
}
