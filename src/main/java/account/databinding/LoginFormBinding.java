/*
 * Declares the binding contract for a form layout. Eight non-null view fields are filled by the
 * constructor. Four bindable values (SMS login switch, agreement state, scene type and expanded
 * state) are stored by a subclass and applied through the abstract setters.
 */
package account.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.widget.AccountCustomButton;
import com.renvozo.library.account.widget.AccountCustomDividerLine;
import com.renvozo.library.account.widget.AccountHighLightTextView;
import com.renvozo.library.account.widget.AccountSdkClearEditText;

public abstract class LoginFormBinding extends ViewDataBinding {
    @NonNull
    public final AccountCustomButton loginButton;
    @NonNull
    public final AccountCustomDividerLine dividerLine;
    @NonNull
    public final AccountSdkClearEditText phoneEdit;
    @NonNull
    public final FrameLayout bottomContainer;
    @NonNull
    public final FrameLayout unavailableContainer;
    @NonNull
    public final TextView sendSmsText;
    @NonNull
    public final AccountHighLightTextView agreementText;
    @NonNull
    public final TextView phoneUnavailableText;
    /**
     * A subclass copies these on each setter call, and LoginFormBindingImpl's executeBindings
     * reads them to choose visibilities, margins and constraint targets.
     */
    protected boolean smsLoginEnabled;
    protected boolean agreementChecked;
    protected SceneType sceneType;
    protected boolean expanded;

    /**
     * Stores the views in the declared order. LoginFormBindingImpl passes loginButton, dividerLine
     * and phoneUnavailableText from id-mapped slots and the rest from tag-located slots.
     */
    protected LoginFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AccountCustomButton loginButton, AccountCustomDividerLine dividerLine, AccountSdkClearEditText phoneEdit
        , FrameLayout bottomContainer, FrameLayout unavailableContainer, TextView sendSmsText
        , AccountHighLightTextView agreementText, TextView phoneUnavailableText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginButton = loginButton;
        this.dividerLine = dividerLine;
        this.phoneEdit = phoneEdit;
        this.bottomContainer = bottomContainer;
        this.unavailableContainer = unavailableContainer;
        this.sendSmsText = sendSmsText;
        this.agreementText = agreementText;
        this.phoneUnavailableText = phoneUnavailableText;
    }
    /**
     * LoginFormBindingImpl implements each setter in four steps: it records the value, sets that
     * value's own dirty bit, notifies the property id and requests a rebind.
     */
    public abstract void setSmsLoginEnabled(boolean smsLoginEnabled);
    public abstract void setAgreementChecked(boolean agreementChecked);
    public abstract void setSceneType(SceneType sceneType);
    public abstract void setExpanded(boolean expanded);
}
