/*
 * Finds activities of other installed apps that handle the ACCOUNT_SSO action and turns each into
 * an AccountSSOQuery. The query holds the app's package name and the authority that AccountNames
 * derives from that name. Callers pass the list from queryAccountSsoActivities into
 * buildSsoQueries.
 */
package account.sso2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.annotation.NonNull;

import com.renvozo.library.account.sso.AccountSSOQuery;

import java.util.ArrayList;
import java.util.List;

import app.account2.AccountNames;

/**
 * 账户SSO查询助手，用于查询SSO相关的信息
 */
public class AccountSsoQueryHelper {

    /**
     * 查询SSO活动
     * @param context 上下文
     * @return SSO活动的解析信息列表
     */
    public static List<ResolveInfo> queryAccountSsoActivities(@NonNull Context context) {
        Intent intent = new Intent("meitu.action.ACCOUNT_SSO");
        // Flags 0 leaves MATCH_DEFAULT_ONLY unset, so matching activities without the DEFAULT
        // category are returned as well.
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /**
     * 构建SSO查询
     * @param infos 解析信息列表
     * @param context 上下文
     * @return SSO查询列表
     */
    public static List<AccountSSOQuery> buildSsoQueries(
            List<ResolveInfo> infos, @NonNull Context context) {
        // Null or empty input returns null, not an empty list; a list that holds only this app
        // yields an empty list.
        if (infos == null || infos.isEmpty()) {
            return null;
        }

        List<AccountSSOQuery> ssoQueries = new ArrayList<>();
        for (ResolveInfo info : infos) {
            AccountSSOQuery ssoQuery = new AccountSSOQuery();
            String pkgName = info.activityInfo.packageName;
            // This app's own activity is skipped. Several matching activities in one package each
            // produce a query, giving duplicates.
            if (pkgName.equals(context.getPackageName())) {
                continue;
            }
            ssoQuery.setPackageName(pkgName);
            ssoQuery.setAuthority(AccountNames.getAccountSsoPackage(pkgName));

            ssoQueries.add(ssoQuery);
        }

        return ssoQueries;
    }
}
