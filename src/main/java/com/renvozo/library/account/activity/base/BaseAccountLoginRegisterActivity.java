/*
 * Base activity for the login and register screens: it registers itself in AccountActivityStack
 * and observes the SDK event bus on create. On destroy it removes the observer. If it is the last
 * non-bind activity left and its finish code is not -1, it publishes a finish event before
 * removing itself from the stack. The observer closes this screen when a different activity
 * reports a login, register, switch, same-account or bind-exit outcome. An optional fragment stack
 * is kept for subclasses.
 */
package com.renvozo.library.account.activity.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.renvozo.library.account.activity.AccountActivityStack;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.SwitchAccountActivity;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.util.AccountSdkLog;

import java.util.Stack;

import account.login.ActivityFinishEvent;
import account.login.AccountFinishEvent;
import account.login.AccountLoginEvent;
import account.login.AccountLogoutEvent;
import account.login.AccountSwitchEvent;
import account.login.SwitchAccountSession;

import app.account.FlagConfig;
import event.EventCenter;

import account.livedata.AccountEventObserver;
import account.livedata.AccountLiveEvent;

import analytics.AccountAnalytics;

import app.huawei.HuaweiAccountManager;

/**
 * 登录注册流程的activity，注销前台缓存
 */
public class BaseAccountLoginRegisterActivity extends BaseAccountSdkActivity {
    /**
     * Created lazily by pushFragment and null until the first push, so every accessor checks for
     * null; onDestroy empties it.
     */
    private Stack<Fragment> fragmentStack;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs after the superclass handler, so every subclass that calls super also forwards its
        // results to HuaweiAccountManager.
        HuaweiAccountManager.onActivityResult(this, requestCode, resultCode, data);
    }

    protected Fragment getCurrentFragment() {
        // Peeks without removing; null when nothing was ever pushed or the stack is empty.
        return (fragmentStack != null && !fragmentStack.isEmpty()) ? fragmentStack.peek() : null;
    }

    protected int getFragmentCount() {
        return fragmentStack != null ? fragmentStack.size() : 0;
    }

    protected void pushFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        if (fragmentStack == null) {
            fragmentStack = new Stack<>();
        }

        // A fragment already anywhere in the stack is not pushed again, so each one appears at
        // most once and a repeat push does not move it to the top.
        if (!fragmentStack.contains(fragment)) {
            fragmentStack.push(fragment);
        }
    }

    protected Fragment popFragment() {
        // Returns null on empty instead of letting Stack.pop throw EmptyStackException.
        return (fragmentStack != null && !fragmentStack.isEmpty()) ? fragmentStack.pop() : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册前台缓存
        AccountActivityStack.push(this);
        // observeForever is not tied to the lifecycle, so onDestroy must remove this observer or
        // it keeps receiving events and calling finish on a destroyed activity.
        AccountSdkFacade.getEventBus().observeForever(accountEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountSdkFacade.getEventBus().removeObserver(accountEventListener);
        // 11 是绑定手机页的类型，不计入总数
        int totalSize = AccountActivityStack.getSize();
        int bindSize = AccountActivityStack.countByType(11);
        // Example: this login screen plus one bind screen on the stack gives total 2, bind 1, so
        // totalSize becomes 1.
        totalSize -= bindSize;
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("check post AccountSdkActivityFinishEvent , total = " + AccountActivityStack.getSize() + " , bind = " + AccountActivityStack.countByType(11));
        }
        // The check runs before pop below, so this activity is still counted and totalSize 1 means
        // it is the only non-bind entry left.
        boolean isLastRegister = totalSize == 1;
        // With the default finish code of -1 no event is sent, so only subclasses that override
        // getFinishCode take part.
        if (isLastRegister && getFinishCode() != -1) {
            ActivityFinishEvent finishEvent = new ActivityFinishEvent(getFinishCode(), this.getClass().getSimpleName());
            // The same event object goes to the live-data bus with code 5 and to EventCenter, and
            // the analytics entry scene is then cleared.
            AccountSdkFacade.getEventBus().setValue(new AccountLiveEvent(5, finishEvent));
            EventCenter.getInstance().post(finishEvent);
            AccountAnalytics.INSTANCE.setScenesEnter(null);
        }
        AccountActivityStack.pop(this);
        if (fragmentStack != null) {
            fragmentStack.clear();
        }
    }

    /**
     * 类型，绑定、登录、注册
     */
    public int getActivityType() {
        // Default -1 means no special type; the bind screen returns 11, which the stack counts and
        // onLoginOther checks.
        return -1;
    }

    protected int getFinishCode() {
        return -1;
    }

    /**
     * Each handler compares the event's activity by reference and finishes only the other screens,
     * leaving the one that produced the event open to handle its own result.
     */
    private final AccountEventObserver accountEventListener = new AccountEventObserver() {
        @Override
        public void accountBindExit(boolean withLogin, AccountLoginEvent data, AccountFinishEvent finishEvent) {
            super.accountBindExit(withLogin, data, finishEvent);
            // A null finish event finishes nothing.
            if (finishEvent != null && finishEvent.getActivity() != BaseAccountLoginRegisterActivity.this) {
                finish();
            }
        }

        @Override
        public void switchAccountSuccess(@NonNull SwitchAccountSession data) {
            super.switchAccountSuccess(data);
            if (data.getActivity() != BaseAccountLoginRegisterActivity.this) {
                finish();
            }
            // The keyboard is hidden even when this activity stays open.
            hideKeyboard();
        }

        @Override
        public void onSameAccountLogin(boolean isLoginScene) {
            super.onSameAccountLogin(isLoginScene);
            hideKeyboard();
            // SwitchAccountActivity closes only in the login scene; every other screen always
            // closes.
            if (isLoginScene || !(BaseAccountLoginRegisterActivity.this instanceof SwitchAccountActivity)) {
                finish();
            }
        }

        @Override
        public void onLoginOther(@NonNull FlagConfig flag) {
            super.onLoginOther(flag);
            // Example: with the flag enabled a login screen returns here and stays open, while the
            // bind screen (type 11) continues; with the flag disabled every screen continues.
            if (flag.getEnabled() && getActivityType() != 11) {
                return;
            }
            // A SwitchAccountActivity never closes here.
            if (!(BaseAccountLoginRegisterActivity.this instanceof SwitchAccountActivity)) {
                finish();
            }
        }

        @Override
        public void loginSuccess(@NonNull AccountLogoutEvent data) {
            super.loginSuccess(data);
            hideKeyboard();
            if (data.activity != BaseAccountLoginRegisterActivity.this) {
                finish();
            }
        }

        @Override
        public void registerSuccess(@NonNull AccountSwitchEvent data) {
            super.registerSuccess(data);
            hideKeyboard();
            if (data.activity != BaseAccountLoginRegisterActivity.this) {
                finish();
            }
        }

        @Override
        public @NonNull String toString() {
            // Log output that prints the observer shows the owning activity instead.
            return BaseAccountLoginRegisterActivity.this.toString();
        }
    };
}
