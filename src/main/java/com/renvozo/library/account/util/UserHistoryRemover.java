package com.renvozo.library.account.util;

import android.text.TextUtils;

import com.renvozo.library.account.bean.AccountSdkClientConfigs;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.open.AccountSdkFacade;

import java.util.List;

/** Changes and removals of the accounts kept by {@link CredentialStore}. */
public final class UserHistoryRemover {

    private UserHistoryRemover() {
    }

    /** Replaces the stored entry with bean's uid, keeping its place in the list. */
    public static synchronized void update(AccountSdkUserHistoryBean bean) {
        if (bean == null) {
            return;
        }
        List<AccountSdkUserHistoryBean> list = CredentialStore.getUserHistoryList();
        int index = list.indexOf(bean);
        if (index >= 0) {
            list.set(index, bean);
            CredentialStore.saveList(list);
        }
    }

    public static synchronized void remove(AccountSdkUserHistoryBean bean) {
        List<AccountSdkUserHistoryBean> list = CredentialStore.getUserHistoryList();
        if (list.remove(bean)) {
            CredentialStore.saveList(list);
        }
    }

    public static synchronized void removeAll() {
        CredentialStore.prefs().edit().remove(CredentialStore.KEY_HISTORY).apply();
    }

    /** The platform the last account signed in with, when it is one the configs offer; else null. */
    public static AccountSdkPlatform findLastPlatform(AccountSdkClientConfigs configs) {
        AccountSdkUserHistoryBean last = CredentialStore.getLastUserHistory();
        if (last == null || TextUtils.isEmpty(last.getPlatform())) {
            return null;
        }
        for (AccountSdkPlatform platform : AccountSdkFacade.getPlatformListWithConfig(configs)) {
            if (platform.getValue().equals(last.getPlatform())) {
                return platform;
            }
        }
        return null;
    }
}
