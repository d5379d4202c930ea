/*
 * Binds the form layout to four values: scene type, agreement checked, SMS login enabled and
 * expanded. Each setter stores its value, sets one dirty bit and requests a rebind.
 * executeBindings then takes and clears the bits under the object lock and derives margins,
 * visibilities and constraint targets from the stored values. It applies only the groups whose
 * inputs changed. Bit 0x10 marks a full refresh and is part of every group mask, so invalidateAll
 * and the initial all-ones flags redraw every view.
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
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.util.BindingAdapters;
import com.renvozo.library.account.widget.AccountCustomButton;
import com.renvozo.library.account.widget.AccountCustomDividerLine;
import com.renvozo.library.account.widget.AccountHighLightTextView;
import com.renvozo.library.account.widget.AccountSdkClearEditText;
import v9.AccountSdkBindingConstants;

public class LoginFormBindingImpl extends LoginFormBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the three views without binding expressions are found by id (slots 7 to 9);
        // mapBindings locates slots 0 to 6 through their layout tags.
        sViewsWithIds.put(R.id.divider_line, 7);
        sViewsWithIds.put(R.id.btn_login_get_sms, 8);
        sViewsWithIds.put(R.id.tv_phone_unavailable, 9);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final ConstraintLayout mboundView1;
    private long mDirtyFlags = -1L;

    public LoginFormBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LoginFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: loginButton comes from slot 8 and phoneEdit
        // from slot 3, so changing the id table means updating these casts too.
        super(bindingComponent, root, 0
            , (AccountCustomButton) bindings[8]
            , (AccountCustomDividerLine) bindings[7]
            , (AccountSdkClearEditText) bindings[3]
            , (FrameLayout) bindings[5]
            , (FrameLayout) bindings[6]
            , (TextView) bindings[2]
            , (AccountHighLightTextView) bindings[4]
            , (TextView) bindings[9]
            );
        // Views located by tag have that tag cleared here; the id-mapped views in slots 7 to 9 are
        // left untouched.
        this.phoneEdit.setTag(null);
        this.bottomContainer.setTag(null);
        this.unavailableContainer.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // mboundView1 is the inner constraint layout whose top and bottom constraints and bottom
        // margin executeBindings sets.
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.sendSmsText.setTag(null);
        this.agreementText.setTag(null);
        setRootTag(root);
        // Runs only after every field is assigned, because it requests the first pass that reads
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them. 0x10 alone is enough because
                // every mask tested in executeBindings includes it: 0x11, 0x14, 0x16, 0x18 and
                // 0x19.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction, since the flags start at -1L, until executeBindings runs,
            // and true again after any setter call.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for ids this layout does not declare. The boolean casts unbox, so a null
        // or non-Boolean value for those three ids throws instead of being ignored; a
        // non-SceneType value for sceneType throws as well.
        boolean variableSet = true;
        if (AccountSdkBindingConstants.sceneType == variableId) {
            setSceneType((SceneType) variable);
        }
        else if (AccountSdkBindingConstants.agreementChecked == variableId) {
            setAgreementChecked((boolean) variable);
        }
        else if (AccountSdkBindingConstants.smsLoginEnabled == variableId) {
            setSmsLoginEnabled((boolean) variable);
        }
        else if (AccountSdkBindingConstants.expanded == variableId) {
            setExpanded((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSmsLoginEnabled(boolean SmsLoginEnabled) {
        // The value is stored before the dirty bit is set under the lock, so the pass that clears
        // that bit reads the new value.
        this.smsLoginEnabled = SmsLoginEnabled;
        synchronized(this) {
            // 0x4 belongs to mask 0x14 (unavailable container) and mask 0x16 (agreement text
            // visibility and content bottom margin).
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(AccountSdkBindingConstants.smsLoginEnabled);
        super.requestRebind();
    }
    @Override
    public void setAgreementChecked(boolean AgreementChecked) {
        this.agreementChecked = AgreementChecked;
        synchronized(this) {
            // 0x2 appears only in mask 0x16, so toggling the agreement redoes just the content
            // bottom margin and the agreement text visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(AccountSdkBindingConstants.agreementChecked);
        super.requestRebind();
    }
    @Override
    public void setSceneType(SceneType SceneType) {
        this.sceneType = SceneType;
        synchronized(this) {
            // 0x1 belongs to mask 0x11 (margins, top constraint, send-SMS text) and mask 0x19
            // (bottom constraint of the content).
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(AccountSdkBindingConstants.sceneType);
        super.requestRebind();
    }
    @Override
    public void setExpanded(boolean Expanded) {
        this.expanded = Expanded;
        synchronized(this) {
            // 0x8 belongs to mask 0x18 (bottom container visibility) and mask 0x19 (bottom
            // constraint of the content).
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(AccountSdkBindingConstants.expanded);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and zeroes the flags in one locked step, so a setter called during this pass
            // sets its bit again and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the fields into locals after the lock. Later steps may overwrite the
        // agreementChecked copy without touching the field.
        SceneType sceneType = this.sceneType;
        boolean agreementChecked = this.agreementChecked;
        boolean smsLoginEnabled = this.smsLoginEnabled;
        boolean expanded = this.expanded;

        float phoneEditMarginStart = 0;
        float agreementTextMarginBottom = 0;
        float bottomContainerMarginBottom = 0;
        int topToTopTarget = 0;
        int sendSmsTextVisibility = 0;
        boolean notHalfScreen = false;

        if ((dirtyFlags & 0x19L) != 0) {

            // A null sceneType is neither FULL_SCREEN nor HALF_SCREEN, so it gets both the
            // non-full and the non-half choices below.
            if ((dirtyFlags & 0x11L) != 0) {
                    boolean fullScreen = sceneType == SceneType.FULL_SCREEN;
                    boolean halfScreen = sceneType == SceneType.HALF_SCREEN;
                if((dirtyFlags & 0x11L) != 0) {
                    if(fullScreen) {
                            // Bits ORed into the local copy from here on only steer later branches
                            // within this pass. They all sit at 0x20 or above and never reach
                            // mDirtyFlags.
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x20000000L;
                    }
                }
                if((dirtyFlags & 0x11L) != 0) {
                    if(halfScreen) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x20000L;
                    }
                }
                // FULL_SCREEN example: the send-SMS text is VISIBLE, topToTopTarget is 0 and the
                // phone margin uses account_sdk_4_dp, while the agreement and bottom container
                // margins take their non-half values. HALF_SCREEN instead hides the text, passes
                // -1, and uses account_margin_start, account_sdk_32_dp and account_sdk_24_dp.
                sendSmsTextVisibility = fullScreen ? View.VISIBLE : View.GONE;
                topToTopTarget = fullScreen ? 0 : -1;
                phoneEditMarginStart = phoneEdit.getResources().getDimension(fullScreen ? R.dimen.account_sdk_4_dp : R.dimen.account_margin_start);
                agreementTextMarginBottom = agreementText.getResources().getDimension(halfScreen ? R.dimen.account_sdk_32_dp : R.dimen.account_sdk_14_dp);
                bottomContainerMarginBottom = bottomContainer.getResources().getDimension(halfScreen ? R.dimen.account_sdk_24_dp : R.dimen.account_third_party_margin_bottom);
            }
            // Computed whenever scene or expanded changed, because the final bottom constraint
            // needs it even when only expanded moved.
            notHalfScreen = sceneType != SceneType.HALF_SCREEN;
            if((dirtyFlags & 0x19L) != 0) {
                if(notHalfScreen) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        // 0x8000 marks half-screen and gates the topToBottomTarget choice further
                        // down.
                        dirtyFlags |= 0x8000L;
                }
            }
        }

        int unavailableContainerVisibility = 0;
        // unavailableContainerVisibility stays 0, which equals View.VISIBLE, when SMS login is
        // enabled, and becomes GONE when it is not.
        if ((dirtyFlags & 0x16L) != 0) {
            if((dirtyFlags & 0x16L) != 0) {
                if(smsLoginEnabled) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x14L) != 0) {
                dirtyFlags |= smsLoginEnabled ? 0x100000L : 0x80000L;
            }
            if ((dirtyFlags & 0x14L) != 0 && !smsLoginEnabled) {
                unavailableContainerVisibility = View.GONE;
            }
        }

        int bottomContainerVisibility = 0;
        if ((dirtyFlags & 0x18L) != 0) {
            if((dirtyFlags & 0x18L) != 0) {
                if(expanded) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x8000L) != 0) {
                if(expanded) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            // The bottom container shows only while expanded.
            bottomContainerVisibility = expanded ? View.VISIBLE : View.GONE;
        }

        boolean agreementUnchecked = false;
        // 0x1000 was set above only when smsLoginEnabled is true under mask 0x16, so
        // agreementUnchecked is derived only in that case and otherwise stays false.
        if ((dirtyFlags & 0x5000L) != 0 && (dirtyFlags & 0x1000L) != 0) {
            agreementUnchecked = !agreementChecked;
        }

        // In half-screen mode the content sits below the platform list or the agreement rules
        int topToBottomTarget = 0;
        // Entered only for HALF_SCREEN with a scene, expanded or full change pending. In that case
        // expanded true picks fly_platform_login and false picks fragment_agree_rule_content.
        if ((dirtyFlags & 0x8000L) != 0) {
            if((dirtyFlags & 0x18L) != 0) {
                if(expanded) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x8000L) != 0) {
                if(expanded) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            topToBottomTarget = expanded ? R.id.fly_platform_login : R.id.fragment_agree_rule_content;
        }

        float contentMarginBottom = 0;
        int agreementTextVisibility = 0;
        if ((dirtyFlags & 0x16L) != 0) {
            // A disabled SMS login forces both agreement values false, hiding the agreement text
            // and adding no content margin whatever the checked state. Enabled and unchecked gives
            // an account_sdk_32_dp bottom margin and GONE text; enabled and checked gives margin 0
            // and VISIBLE text.
            if (!smsLoginEnabled) {
                agreementUnchecked = false;
            }
            if (!smsLoginEnabled) {
                agreementChecked = false;
            }
            if((dirtyFlags & 0x16L) != 0) {
                dirtyFlags |= agreementUnchecked ? 0x1000000L : 0x800000L;
            }
            if((dirtyFlags & 0x16L) != 0) {
                dirtyFlags |= agreementChecked ? 0x10000000L : 0x8000000L;
            }
            contentMarginBottom = agreementUnchecked ? mboundView1.getResources().getDimension(R.dimen.account_sdk_32_dp) : 0;
            agreementTextVisibility = agreementChecked ? View.VISIBLE : View.GONE;
        }

        // Masking with 0x19 keeps only the original low bits, since every bit ORed in during this
        // pass is 0x20 or higher.
        long sceneOrExpandedFlags = dirtyFlags & 0x19L;
        // Outside half-screen the bottom constraint gets -1, and in half-screen it gets the id
        // chosen above. The 0 case arises only when none of these bits is dirty, and then it is
        // not applied.
        int topToBottomId = sceneOrExpandedFlags != 0 ? (notHalfScreen ? -1 : topToBottomTarget) : 0;

        // Each view group is touched only when one of its inputs changed, so a single setter call
        // rewrites only the views that depend on that value.
        if ((dirtyFlags & 0x11L) != 0) {
            BindingAdapters.setMarginStart(this.phoneEdit, phoneEditMarginStart);
            BindingAdapters.setMarginBottom(this.bottomContainer, bottomContainerMarginBottom);
            BindingAdapters.setTopToTop(this.mboundView1, topToTopTarget);
            this.sendSmsText.setVisibility(sendSmsTextVisibility);
            BindingAdapters.setMarginBottom(this.agreementText, agreementTextMarginBottom);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.bottomContainer.setVisibility(bottomContainerVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.unavailableContainer.setVisibility(unavailableContainerVisibility);
        }
        // These two depend on both agreementChecked and smsLoginEnabled, hence mask 0x16.
        if ((dirtyFlags & 0x16L) != 0) {
            BindingAdapters.setMarginBottom(this.mboundView1, contentMarginBottom);
            this.agreementText.setVisibility(agreementTextVisibility);
        }
        if (sceneOrExpandedFlags != 0) {
            BindingAdapters.setTopToBottom(this.mboundView1, topToBottomId);
        }
    }
    /* flag mapping
        flag 0 (0x1L): sceneType
        flag 1 (0x2L): agreementChecked
        flag 2 (0x4L): smsLoginEnabled
        flag 3 (0x8L): expanded
        flag 4 (0x10L): null
    flag mapping end*/
}
