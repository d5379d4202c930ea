package account.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of accountsdk_login_agree_layout: the agreement check box and text. */
public abstract class AccountAgreeRuleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView chbAgreeRule;
    @NonNull
    public final TextView tvAgreeRule;

    protected AccountAgreeRuleBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView chbAgreeRule, TextView tvAgreeRule) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chbAgreeRule = chbAgreeRule;
        this.tvAgreeRule = tvAgreeRule;
    }
}
