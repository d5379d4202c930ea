/*
 * Shows the phone-binding flow as a dialog-style activity that holds a single SmsBindFragment.
 * launch packs the UI mode and bind data as extras, and onCreate installs the fragment. Tapping
 * the shadow view or stopping the activity hides the soft keyboard.
 */
package com.renvozo.library.account.activity.screen.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.screen.AccountSdkFragmentTransactionActivity;
import com.renvozo.library.account.activity.screen.fragment.SmsBindFragment;
import com.renvozo.library.account.bean.AccountSdkBindDataBean;
import com.renvozo.library.account.common.enums.BindUIMode;
import com.renvozo.library.account.util.KeyboardUtils;

public class AccountSdkBindPhoneDialogActivity extends AccountSdkFragmentTransactionActivity {

    public static void launch(Activity activity, BindUIMode bindUIMode, AccountSdkBindDataBean bindData) {
        // A null mode falls back to CANCEL_AND_BIND, so the ui_mode extra is never null.
        if (bindUIMode == null) {
            bindUIMode = BindUIMode.CANCEL_AND_BIND;
        }
        Intent intent = new Intent(activity, AccountSdkBindPhoneDialogActivity.class);
        // The receiving side must read these extras under the same keys, ui_mode and bind_data.
        intent.putExtra("ui_mode", bindUIMode);
        intent.putExtra("bind_data", bindData);
        activity.startActivity(intent);
    }

    private void onShadowClick(final View view) {
        hideKeyboard();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_login_bind_dialog_activity);
        findViewById(R.id.v_shadow).setOnClickListener(view -> onShadowClick(
            view));

        SmsBindFragment smsBindFragment = new SmsBindFragment();
        // Registered with pushFragment as well as added to the container, as showFragment does, so
        // the parent's back handling treats it as the current fragment.
        pushFragment(smsBindFragment);
        getSupportFragmentManager().beginTransaction()
                                   .replace(getContainerId(), smsBindFragment)
                                   .commitAllowingStateLoss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    protected int getContainerId() {
        return R.id.content;
    }

    @Override
    public int getActivityType() {
        return 11;
    }
}
