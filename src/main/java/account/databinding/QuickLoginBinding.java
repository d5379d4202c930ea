package account.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.activity.viewmodel.AccountQuickLoginViewModel;
import com.renvozo.library.account.widget.AccountCustomButton;
import com.renvozo.library.account.widget.AccountCustomCancelButton;

/** Binding of account_layout_quick_login: the one-tap login button, the cancel button and tips. */
public abstract class QuickLoginBinding extends ViewDataBinding {
    @NonNull
    public final AccountCustomButton btnLoginQuick;
    @NonNull
    public final AccountCustomCancelButton cancelButton;
    @NonNull
    public final FrameLayout cancelContainer;
    @NonNull
    public final FrameLayout fragmentAgreeRuleContent;
    @NonNull
    public final TextView rightText;
    @NonNull
    public final TextView tips;
    protected float mLoginMargin;
    protected AccountQuickLoginViewModel mViewModel;
    protected float mCancelMargin;

    protected QuickLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AccountCustomButton btnLoginQuick, AccountCustomCancelButton cancelButton, FrameLayout cancelContainer
        , FrameLayout fragmentAgreeRuleContent, TextView rightText, TextView tips
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLoginQuick = btnLoginQuick;
        this.cancelButton = cancelButton;
        this.cancelContainer = cancelContainer;
        this.fragmentAgreeRuleContent = fragmentAgreeRuleContent;
        this.rightText = rightText;
        this.tips = tips;
    }

    public abstract void setLoginMargin(float loginMargin);

    public abstract void setViewModel(AccountQuickLoginViewModel viewModel);

    public abstract void setCancelMargin(float cancelMargin);
}
