/*
 * Binds a constraint layout to two float margins and a view model. Each setter stores its value in
 * an inherited field, sets one dirty bit and requests a rebind. executeBindings takes and clears
 * the bits under the lock, then updates only the views whose input changed. These are the cancel
 * button and cancel container bottom margins, and two text views filled from the view model's
 * display name and agreement text. Bit 0x8 means a full refresh and is part of every mask used.
 */
package account.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.viewmodel.AccountQuickLoginViewModel;
import com.renvozo.library.account.util.BindingAdapters;
import com.renvozo.library.account.widget.AccountCustomButton;
import com.renvozo.library.account.widget.AccountCustomCancelButton;
import androidx.databinding.adapters.TextViewBindingAdapter;
import v9.AccountSdkBindingConstants;

public class QuickLoginBindingImpl extends QuickLoginBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 5 and 6 are found by id; slots 1 to 4 are the views with expressions, located by
        // their layout tags, and slot 0 is the root.
        sViewsWithIds.put(R.id.btn_login_quick, 5);
        sViewsWithIds.put(R.id.fragment_agree_rule_content, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public QuickLoginBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private QuickLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives slots in the order 5, 3, 4, 6, 2, 1, so these casts follow its
        // parameter order, not the slot order.
        super(bindingComponent, root, 0
            , (AccountCustomButton) bindings[5]
            , (AccountCustomCancelButton) bindings[3]
            , (FrameLayout) bindings[4]
            , (FrameLayout) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.cancelButton.setTag(null);
        this.cancelContainer.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rightText.setTag(null);
        this.tips.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is contained in 0x9, 0xa and 0xc, so one full invalidation refreshes all
                // four bound views.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Unknown ids return false. The float casts unbox a Float, so a null, Double or Integer
        // value throws rather than returning false.
        boolean variableSet = true;
        if (AccountSdkBindingConstants.loginMargin == variableId) {
            setLoginMargin((float) variable);
        }
        else if (AccountSdkBindingConstants.viewModel == variableId) {
            setViewModel((com.renvozo.library.account.activity.viewmodel.AccountQuickLoginViewModel) variable);
        }
        else if (AccountSdkBindingConstants.cancelMargin == variableId) {
            setCancelMargin((float) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoginMargin(float LoginMargin) {
        // Example: setLoginMargin(16f) sets only 0x1. Of the masks 0x9, 0xa and 0xc only 0x9
        // matches, so only the cancel button's bottom margin is rewritten.
        this.mLoginMargin = LoginMargin;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(AccountSdkBindingConstants.loginMargin);
        super.requestRebind();
    }
    @Override
    public void setViewModel(com.renvozo.library.account.activity.viewmodel.AccountQuickLoginViewModel ViewModel) {
        // A null view model is accepted; executeBindings then sets both texts to null.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(AccountSdkBindingConstants.viewModel);
        super.requestRebind();
    }
    @Override
    public void setCancelMargin(float CancelMargin) {
        this.mCancelMargin = CancelMargin;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(AccountSdkBindingConstants.cancelMargin);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside the view model are not observed
        // here; a new rebind needs setViewModel or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step, so a setter running during this pass
        // schedules a new pass rather than being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float LoginMargin = mLoginMargin;
        com.renvozo.library.account.activity.viewmodel.AccountQuickLoginViewModel viewModel = mViewModel;
        java.lang.String viewModelOperatorDisplayNamePhoneTextViewStringOneClickLoginAgreeRuleTextViewStringAccountSdkAgreeTips = null;
        java.lang.String viewModelAgreementText = null;
        float CancelMargin = mCancelMargin;

        // Both strings are read together whenever the view model or a full refresh is pending;
        // with a null view model they stay null.
        if ((dirtyFlags & 0xaL) != 0) {
                if (viewModel != null) {
                    // read viewModel.operatorDisplayName
                    viewModelOperatorDisplayNamePhoneTextViewStringOneClickLoginAgreeRuleTextViewStringAccountSdkAgreeTips = viewModel.getOperatorDisplayName();
                    // read viewModel.agreementText
                    viewModelAgreementText = viewModel.getAgreementText();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // The loginMargin value goes to the cancel button's bottom margin, while cancelMargin
            // goes to the cancel container below.
            BindingAdapters.setMarginBottom(this.cancelButton, LoginMargin);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            BindingAdapters.setMarginBottom(this.cancelContainer, CancelMargin);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // rightText gets the agreement text and tips gets the operator display name.
            // TextViewBindingAdapter.setText leaves a view alone when its current text already
            // matches.
            TextViewBindingAdapter.setText(this.rightText, viewModelAgreementText);
            TextViewBindingAdapter.setText(this.tips, viewModelOperatorDisplayNamePhoneTextViewStringOneClickLoginAgreeRuleTextViewStringAccountSdkAgreeTips);
        }
    }
    /* flag mapping
        flag 0 (0x1L): loginMargin
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): cancelMargin
        flag 3 (0x8L): null
    flag mapping end*/
}
