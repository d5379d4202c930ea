package account.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.widget.AccountHalfScreenTitleView;

/** Binding of accountsdk_login_sms_fragment: the half-screen title bar over a fragment container. */
public abstract class HalfScreenBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout fragmentContent;
    @NonNull
    public final AccountHalfScreenTitleView topBar;

    protected HalfScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout fragmentContent, AccountHalfScreenTitleView topBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContent = fragmentContent;
        this.topBar = topBar;
    }
}
