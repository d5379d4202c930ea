/*
 * Runs the full-screen phone flow for binding, verifying, changing or unbinding a phone number,
 * chosen by the BindUIMode in its intent. onCreate gets the bind view model through a custom
 * factory, starts it, and sets the title from the mode. It then shows the SMS input step and
 * reports a page view for the mode. The view model's verify-phone data switches between the input
 * step (null) and the code-verify step (non-null). The back key, the top-bar buttons and the
 * change-phone result all end in handleBack or in the view model's finish methods.
 */
package com.renvozo.library.account.activity.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import analytics.AccountAccessPage;
import analytics.AccountAnalytics;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.AccountActivityStack;
import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity;
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsInputFragment;
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsVerifyFragment;
import com.renvozo.library.account.activity.screen.fragment.BackKeyFragment;
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsBindViewModel;
import com.renvozo.library.account.activity.viewmodel.AbstractPhoneLoginViewModel;
import com.renvozo.library.account.analytics.ScreenName;
import com.renvozo.library.account.api.StatisticsApi;
import com.renvozo.library.account.bean.AccountSdkBindDataBean;
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean;
import com.renvozo.library.account.common.enums.BindUIMode;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.fragment.DataBindingFragment;
import com.renvozo.library.account.util.DefaultAccountConfig;
import com.renvozo.library.account.util.KeyboardUtils;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;

public class AccountSdkBindActivity extends BaseAccountLoginRegisterActivity {

    /**
     * Set in onCreate before initViews registers observers on it; all handlers below assume it is
     * non-null.
     */
    private AccountSdkSmsBindViewModel viewModel;
    /**
     * contentView and topBar are assigned in initViews, and showFragment writes to them, so
     * initViews must run before the first showFragment, as onCreate does.
     */
    private TextView contentView;
    private AccountSdkNewTopBar topBar;

    public static Intent createStartIntent(
        @NonNull Context context,
        @NonNull BindUIMode mode,
        AccountSdkBindDataBean data,
        String handleCode,
        boolean backEnabled,
        boolean showUnbindOldPhone) {
        // The base intent carries the mode and handle code; this adds the bind data and the two
        // flags, and handleBack reads "back_enabled".
        Intent intent = createIntent(context, mode, handleCode);
        intent.putExtra("bind_data", data);
        intent.putExtra("back_enabled", backEnabled);
        intent.putExtra("show_unbind_old_phone", showUnbindOldPhone);
        return intent;
    }

    public static Intent createIntent(
        @NonNull Context context,
        @NonNull BindUIMode mode,
        String handleCode) {
        Intent intent = new Intent(context, AccountSdkBindActivity.class);
        intent.putExtra("UiMode", mode);
        intent.putExtra("handle_code", handleCode);
        return intent;
    }

    /**
     * The back and right top-bar buttons share this handler.
     */
    private void onTopBarClick(BindUIMode uiMode, View v) {
        // When the current fragment consumes back, or the verify step returns to input, nothing
        // else runs and no statistics are recorded.
        if (dispatchFragmentKey(KeyEvent.KEYCODE_BACK, null)) {
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        // pressKey false means that in IGNORE_AND_BIND a top-bar tap always finishes with login,
        // even when the two-bind-screen condition holds.
        handleBack(false);
        if (uiMode == BindUIMode.CANCEL_AND_BIND) {
            StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "12", "2", "C12A2L1S3");
        } else if (uiMode == BindUIMode.IGNORE_AND_BIND) {
            StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "12", "2", "C12A2L1S4");
        }
    }

    private void handleBack(boolean pressKey) {
        // Holds the "back_enabled" extra despite its name, defaulting to false.
        boolean showToast = getIntent().getBooleanExtra("back_enabled", false);
        switch (viewModel.getUiMode()) {
            case CANCEL_AND_BIND:
                // Plain back only when exactly two bind screens are stacked and back is enabled.
                // Example: back enabled with one bind screen calls finishWithResult(this, false).
                if (AccountActivityStack.countByType(11) == 2 && showToast) {
                    super.onBackPressed();
                } else {
                    viewModel.finishWithResult(this, !showToast);
                }
                break;
            case IGNORE_AND_BIND:
                // Only the physical back key (pressKey true) can take the plain-back path here.
                if (pressKey &&
                    AccountActivityStack.countByType(11) == 2 && showToast) {
                    super.onBackPressed();
                } else {
                    viewModel.finishWithLogin(this);
                }
                break;
            // Unbind, verify and change-phone modes just go back normally.
            default:
                super.onBackPressed();
                break;
        }
    }

    /**
     * Returns true when the key was consumed, so callers stop there.
     */
    private boolean dispatchFragmentKey(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (fragment instanceof BackKeyFragment) {
            if (((BackKeyFragment) fragment).onKeyDown(keyCode, event)) {
                return true;
            }
        }
        // On the verify step, back returns to the SMS input step instead of leaving the activity.
        if (fragment instanceof NewAccountSdkSmsVerifyFragment) {
            showFragment(null);
            return true;
        }
        return false;
    }

    /**
     * Any state emitted by the login helper, whatever its value, resets the screen to the input
     * step.
     */
    private void onPhoneStateChanged(Integer state) {
        showFragment(null);
    }

    private void showFragment(AccountSdkVerifyPhoneDataBean data) {
        DataBindingFragment currentFragment;
        if (data == null) {
            // The protocol box is checked again each time the input step is shown.
            viewModel.setProtocolChecked(true);
            currentFragment = NewAccountSdkSmsInputFragment.newInstance();

            BindUIMode uiMode = viewModel.getUiMode();
            if (uiMode == BindUIMode.UNBIND_PHONE || uiMode == BindUIMode.VERIFY_BIND_PHONE) {
                contentView.setText(R.string.account_sdk_verify_through_the_login_phone_number);
            } else if (uiMode == BindUIMode.CHANGE_PHONE) {
                contentView.setText(R.string.account_sdk_setting_no_registered_phone);
            } else {
                contentView.setText(R.string.accountsdk_bind_phone_second_tilte);
            }

            // Only IGNORE_AND_BIND swaps to a right close button; other modes keep the bar as it
            // is, which after the verify step means back visible and right hidden.
            if (uiMode == BindUIMode.IGNORE_AND_BIND) {
                topBar.setButtonsVisibility(View.GONE, View.VISIBLE);
                topBar.setRightImageResource(DefaultAccountConfig.getCloseIconRes());
            }
        } else {
            viewModel.getToastData().setValue("");
            // The subtitle is filled with the country code and encoded phone from the verify data.
            contentView.setText(getString(R.string.accoun_verification_code_sent_via_sms, data.getPhoneCC(),
                data.getPhoneEncode()));
            currentFragment = NewAccountSdkSmsVerifyFragment.newInstance();
            StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "4", "1", "C12A1L2");
            // The verify step always shows back and hides the right button.
            topBar.setButtonsVisibility(View.VISIBLE, View.GONE);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace is used without a back stack, so returning from verify to input relies on
        // dispatchFragmentKey rather than the fragment manager.
        transaction.replace(R.id.fragment_content, currentFragment);
        transaction.commit();
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // A request for AbstractPhoneLoginViewModel gets the bind subclass, which the cast in onCreate
        // relies on. Any other class uses the default Android factory.
        return new ViewModelProvider.Factory() {
            @Override
            public @NonNull <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // Exact class equality: a request for any other class, including the bind subclass
                // itself, goes to the default Android factory.
                if (modelClass == AbstractPhoneLoginViewModel.class) {
                    AccountSdkSmsBindViewModel viewModel = new AccountSdkSmsBindViewModel(getApplication());
                    //noinspection unchecked
                    return (T) viewModel;
                }
                return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(modelClass);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 20 with RESULT_OK (-1) is handled; any other code or result is ignored.
        if (20 == requestCode) {
            if (-1 == resultCode) {
                // With null data these defaults apply: not under review and no notice code, so
                // control falls to the else branch.
                boolean isUnderReview = false;
                String accountNoticeCode = "";
                String phoneCc = null;
                String phone = null;
                if (data != null) {
                    isUnderReview = data.getBooleanExtra("is_under_review", false);
                    accountNoticeCode = data.getStringExtra("account_notice_code");
                    phoneCc = data.getStringExtra("phone_cc");
                    phone = data.getStringExtra("phone");
                }
                // Either review state or a notice code sends the change-phone outcome through the
                // view model instead of finishing here.
                if (isUnderReview || !TextUtils.isEmpty(accountNoticeCode)) {
                    viewModel.finishWithChangePhoneResult(this, isUnderReview, accountNoticeCode, phoneCc, phone);
                } else {
                    // In unbind mode success triggers the unbind request; otherwise the original
                    // intent is returned as the result and the screen closes.
                    if (BindUIMode.UNBIND_PHONE == viewModel.getUiMode()) {
                        viewModel.unbindPhone(this, null, "");
                    } else {
                        setResult(resultCode, getIntent());
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // pressKey true enables the two-bind-screen check in IGNORE_AND_BIND; the statistic is
        // recorded after handleBack, even when the screen has finished.
        handleBack(true);
        if (viewModel.isCancelOrIgnoreMode()) {
            StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "12", "2", "C12A2L1S6");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Super registers the activity in AccountActivityStack and the event observer; the layout
        // is set before initViews looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_login_bind_full_screen_activity);
        // This must ask for AbstractPhoneLoginViewModel.class so the factory above supplies the bind
        // subclass.
        viewModel = (AccountSdkSmsBindViewModel) new ViewModelProvider(this).get(AbstractPhoneLoginViewModel.class);
        // Runs before the mode is read and before initViews subscribes to the view model.
        viewModel.startLogin(this, null);
        BindUIMode uiMode = viewModel.getUiMode();
        initViews(uiMode);
        if (viewModel.isCancelOrIgnoreMode()) {
            StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "12", "1", "C12A1L1");
        }
        // The flow always starts at the SMS input step.
        showFragment(null);
        if (BindUIMode.CANCEL_AND_BIND == viewModel.getUiMode() || BindUIMode.IGNORE_AND_BIND == uiMode) {
            // The login-process flag is true when the bind data carries login data.
            AccountAnalytics.reportAccountView(new AccountAccessPage(SceneType.FULL_SCREEN, ScreenName.SMS_BIND)
                                                   .setLoginProcess(viewModel.getBindData().getLoginData() != null));
        } else {
            if (BindUIMode.UNBIND_PHONE == uiMode) {
                AccountAnalytics.reportAccountView(new AccountAccessPage(SceneType.FULL_SCREEN, ScreenName.SMS_UNBIND));
            } else if (BindUIMode.VERIFY_BIND_PHONE == uiMode) {
                AccountAnalytics.reportAccountView(new AccountAccessPage(SceneType.FULL_SCREEN, ScreenName.SMS_VERIFY_PHONE));
            } else if (BindUIMode.CHANGE_PHONE == uiMode) {
                AccountAnalytics.reportAccountView(new AccountAccessPage(SceneType.FULL_SCREEN, ScreenName.SMS_CHANGE_PHONE));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key goes to the fragment first; any other key goes straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dispatchFragmentKey(keyCode, event)) {
                return true;
            }
        }
        // An unconsumed back key reaches the framework handler, which leads to onBackPressed and
        // handleBack(true).
        return super.onKeyDown(keyCode, event);
    }

    public void initViews(BindUIMode uiMode) {
        TextView titleView = findViewById(R.id.accountsdk_login_top_title);
        contentView = findViewById(R.id.accountsdk_login_top_content);
        topBar = findViewById(R.id.accountsdk_login_top_bar);
        // Other modes keep the title from the layout.
        if (uiMode == BindUIMode.UNBIND_PHONE || uiMode == BindUIMode.VERIFY_BIND_PHONE) {
            titleView.setText(R.string.account_sdk_verify_login_phone);
        } else if (uiMode == BindUIMode.CHANGE_PHONE) {
            titleView.setText(R.string.account_sdk_setting_login_phone);
        }
        // The lambda captures the mode passed in, so top-bar clicks use that value.
        View.OnClickListener l = v -> onTopBarClick(uiMode, v);
        topBar.setOnBackClickListener(l);
        topBar.setOnRightBtnClickListener(l);

        // Lifecycle-bound: each emission calls showFragment, so non-null data opens the verify
        // step.
        viewModel.getVerifyPhoneData().observe(this, this::showFragment);

        viewModel.getLoginHelper().observe(this, this::onPhoneStateChanged);
    }

    @Override
    public int getActivityType() {
        // 11 is the type AccountActivityStack.countByType(11) counts in handleBack and in the base
        // onDestroy, and the type onLoginOther lets through when the flag is enabled.
        return 11;
    }
}
