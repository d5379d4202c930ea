/*
 * Declares the binding for a layout with five custom views, exposed as non-null public final
 * fields. It also declares four bindable values: phone number, SMS enabled flag, verification code
 * and scene type. A subclass stores these in protected fields through the abstract setters.
 */
package account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.widget.AccountCustomPressedTextView;
import com.renvozo.library.account.widget.AccountCustomSubTitleTextView;
import com.renvozo.library.account.widget.AccountHighLightTextView;
import com.renvozo.library.account.widget.AccountVerifyCodeView;

public abstract class VerifyCodeBinding extends ViewDataBinding {
    @NonNull
    public final AccountVerifyCodeView verifyCodeView;
    @NonNull
    public final AccountHighLightTextView getCodeText;
    @NonNull
    public final AccountHighLightTextView voiceCodeText;
    @NonNull
    public final AccountCustomSubTitleTextView subTitleText;
    @NonNull
    public final AccountCustomPressedTextView pressedText;
    /**
     * Protected so an implementing subclass can write them in its setters and read them when it
     * binds. Nothing here assigns them, so they start as null and false.
     */
    protected String phoneNumber;
    protected boolean smsEnabled;
    protected String verifyCode;
    protected SceneType sceneType;

    /**
     * Forwards the binding component, root and observed-field count to ViewDataBinding, then keeps
     * each view in the field of the same name.
     */
    protected VerifyCodeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AccountVerifyCodeView verifyCodeView, AccountHighLightTextView getCodeText
        , AccountHighLightTextView voiceCodeText, AccountCustomSubTitleTextView subTitleText
        , AccountCustomPressedTextView pressedText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.verifyCodeView = verifyCodeView;
        this.getCodeText = getCodeText;
        this.voiceCodeText = voiceCodeText;
        this.subTitleText = subTitleText;
        this.pressedText = pressedText;
    }
    public abstract void setPhoneNumber(String phoneNumber);
    public abstract void setSmsEnabled(boolean smsEnabled);
    public abstract void setVerifyCode(String verifyCode);
    public abstract void setSceneType(SceneType sceneType);
}
