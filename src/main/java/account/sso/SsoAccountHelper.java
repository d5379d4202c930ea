/*
 * Lists SSO account queries built from activities found through AccountSsoQueryHelper, and reads
 * the stored SSO bean for one query by its package name.
 */
package account.sso;

import android.content.pm.ResolveInfo;

import com.renvozo.library.account.sso.AccountSSOBean;
import com.renvozo.library.account.sso.AccountSSOQuery;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.application.BaseApplication;

import java.util.List;

import account.sso2.AccountSsoFileUtil;
import account.sso2.AccountSsoQueryHelper;

/**
 * 查询SSO账户
 */
public class SsoAccountHelper {

    /**
     * 查询SSO账号列表
     */
    public List<AccountSSOQuery> querySsoAccounts() {
        List<ResolveInfo> resolveInfoList = AccountSsoQueryHelper.queryAccountSsoActivities(BaseApplication.getApplication());
        //debug
        if (resolveInfoList != null && AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("---- queryAccountApps --- ");
            for (ResolveInfo info: resolveInfoList) {
                if (info != null) {
                    AccountSdkLog.debug("resolvePackageName:" + info.resolvePackageName);
                }
            }
        }

        return AccountSsoQueryHelper.buildSsoQueries(resolveInfoList, BaseApplication.getApplication());
    }

    /**
     * 查询出SSO账号
     */
    public AccountSSOBean querySsoAccount(AccountSSOQuery query) {
        // A null query yields null without reading any file.
        if (query == null) {
            return null;
        }

        return AccountSsoFileUtil.readSsoBean(query.getPackageName());
    }
}
