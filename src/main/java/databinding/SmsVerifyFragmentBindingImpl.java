package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import account.databinding.VerifyCodeBinding;
import com.renvozo.library.account.R;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.widget.AccountCustomPressedTextView;
import com.renvozo.library.account.widget.AccountCustomSubTitleTextView;
import com.renvozo.library.account.widget.AccountHighLightTextView;
import com.renvozo.library.account.widget.AccountVerifyCodeView;

/**
 * Binds layout accountsdk_login_sms_verify_fragment: the phone number the code went to is shown in
 * the subtitle, and the "get code" and voice-code texts are enabled while a new SMS may be asked for.
 */
public class SmsVerifyFragmentBindingImpl extends VerifyCodeBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.account_verify_code_view, 1);
        sViewsWithIds.put(R.id.tv_get_code, 2);
        sViewsWithIds.put(R.id.tv_login_voice_code, 3);
        sViewsWithIds.put(R.id.tv_sub_title, 4);
        sViewsWithIds.put(R.id.tv_remain_time, 5);
    }

    private String phoneNumber;
    private boolean smsEnabled;
    private long mDirtyFlags = -1L;

    public SmsVerifyFragmentBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private SmsVerifyFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AccountVerifyCodeView) bindings[1]
            , (AccountHighLightTextView) bindings[2]
            , (AccountHighLightTextView) bindings[3]
            , (AccountCustomSubTitleTextView) bindings[4]
            , (AccountCustomPressedTextView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        changed();
    }

    @Override
    public void setSmsEnabled(boolean smsEnabled) {
        this.smsEnabled = smsEnabled;
        changed();
    }

    @Override
    public void setVerifyCode(String verifyCode) {
    }

    @Override
    public void setSceneType(SceneType sceneType) {
    }

    private void changed() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        changed();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        if (subTitleText != null) {
            subTitleText.setText(phoneNumber);
        }
        if (getCodeText != null) {
            getCodeText.setEnabled(smsEnabled);
        }
        if (voiceCodeText != null) {
            voiceCodeText.setEnabled(smsEnabled);
        }
    }
}
