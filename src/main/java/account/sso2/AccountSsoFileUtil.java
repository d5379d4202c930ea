/*
 * Keeps one signed SSO record for an app in two places: a serialized file under the external files
 * directory, written only below Android Q, and an explicit AccountManager account typed by the
 * package name, used from Android O on. writeSsoBean hands the bean to AsyncExecutor, and
 * storeBean then signs it, writes the file and replaces any existing accounts with one that holds
 * the bean as JSON in its password. readSsoBean tries the AccountManager account first and falls
 * back to the file, which it accepts only when the stored signature matches. scheduleMigration
 * deletes this app's file and accounts through the same executor.
 */
package account.sso2;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renvozo.library.account.open.AccountLogReport;
import com.renvozo.library.account.sso.AccountSSOBean;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.AsyncExecutor;
import com.renvozo.library.account.util.ErrorReporter;
import com.renvozo.library.account.util.JsonUtil;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.HashUtil;

import java.io.File;
import java.util.Arrays;

import fileio.FileUtils;

/**
 * 账户SSO文件处理工具类，用于初始化、保存和读取账户信息
 */
public class AccountSsoFileUtil {

    /**
     * 异步删除本地 SSO 文件，并移除账户管理器中本应用的账户
     */
    public static void scheduleMigration() {
        AsyncExecutor.execute(AccountSsoFileUtil::migrateAccounts);
    }

    /**
     * For the calling app this gives <external files dir>/webH5/uuid; for another package, every
     * occurrence of this app's package name in the path is replaced, e.g.
     * /storage/emulated/0/Android/data/com.a/files/webH5/uuid becomes .../com.b/files/webH5/uuid
     * for com.b.
     */
    public static String getSsoFilePath(Context context, String packageName) {
        File extDir = context.getExternalFilesDir(null);

        // The relative fallback ignores packageName, so every package maps to the same path.
        if (extDir == null) {
            // 无外部存储目录时直接返回相对路径
            return "webH5/uuid";
        }
        String path = new File(extDir, "webH5/uuid").toString();

        if (!TextUtils.equals(context.getPackageName(), packageName)) {
            path = path.replace(context.getPackageName(), packageName);
        }

        return path;
    }

    /**
     * 读取账户信息
     * @param packageName 包名
     * @return AccountSSOBean 账户信息
     */
    public static AccountSSOBean readSsoBean(String packageName) {
        AccountSSOBean result;

        // The package name is used as both account type and owning package, matching the account
        // type that writeAccountToManager creates.
        result = getBeanFromAccountManager(packageName, packageName);
        if (result != null) {
            return result;
        }

        String filePath = getSsoFilePath(BaseApplication.getApplication(), packageName);
        // The file is read only below Android Q, the same range in which storeBean writes it; on Q
        // and later the AccountManager result is final.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && FileUtils.exists(filePath)) {
            try {
                AccountSSOBean bean = (AccountSSOBean) FileUtils.readObject(filePath, AccountSSOBean.class);
                if (bean != null) {
                    // Rebuilds the signed text the same way storeBean does, token then client id
                    // with no separator: token "abc" and client "42" give "abc42". A null token
                    // makes this constructor throw, and the catch below then leaves result null.
                    StringBuilder strBuilder = new StringBuilder(bean.getAccess_token()).append(bean.getClient_id());
                    // 签名为空或与 token + client_id 的摘要不符时视为无效
                    if (TextUtils.isEmpty(bean.getSig()) ||
                            !bean.getSig().equals(HashUtil.digest(strBuilder.toString()))) {
                        bean = null;
                    }
                }
                result = bean;
            } catch (Exception e) {
                // Read, cast and signature failures are logged and swallowed, so result keeps the
                // null from the AccountManager lookup.
                AccountSdkLog.errorWithException(e.toString(), e);
            }
        }

        return result;
    }

    /**
     * Returns null below Android O, when the account lookup fails or finds nothing, when reading
     * the password fails, and when the password is empty.
     */
    private static AccountSSOBean getBeanFromAccountManager(String packageName, String accountType) {
        Account[] accounts = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Application application = BaseApplication.getApplication();
            AccountManager accountManager = (AccountManager) application
                    .getSystemService(Context.ACCOUNT_SERVICE);
            try {
                accounts = accountManager.getAccountsByTypeForPackage(accountType, packageName);
            } catch (Exception e) {
                // The failure is reported and logged but not rethrown; accounts stays null and the
                // method falls through to return null.
                ErrorReporter.reportError(application,
                        "AccountSSOFileUtil#getAccountsByTypeForPackage",
                        AccountLogReport.Sense.ACCOUNT_MANAGER,
                        new Exception("accountType " + accountType, e));
                AccountSdkLog.warning(e.toString());
            }
            AccountSdkLog.debug("getAccountSsoBeanFromAccountManager " + Arrays.toString(accounts));

            if (accounts != null && accounts.length != 0) {
                String string = null;
                // Only the first account is read; writeAccountToManager clears existing accounts
                // before adding, so one is expected.
                Account account = accounts[0];
                try {
                    string = accountManager.getPassword(account);
                } catch (Exception e) {
                    ErrorReporter.reportError(application,
                            "AccountSSOFileUtil#getPassword",
                            AccountLogReport.Sense.ACCOUNT_MANAGER,
                            new Exception("accounts " + Arrays.toString(accounts), e));
                    AccountSdkLog.warning(e.toString());
                    return null;
                }

                if (!TextUtils.isEmpty(string)) {
                    // The password holds the bean JSON written by writeAccountToManager; a
                    // non-null bean here makes readSsoBean skip the file.
                    return JsonUtil
                            .fromJson(string, AccountSSOBean.class);
                }
            }
        }

        return null;
    }

    private static void migrateAccounts() {
        Context context = BaseApplication.getApplication();
        // The file is deleted on every Android version, even though storeBean writes it only below
        // Q.
        FileUtils.deleteFile(getSsoFilePath(context, context.getPackageName()));
        removeAccountsFromManager();
    }

    /**
     * 存储账户信息
     * @param bean 账户信息
     */
    private static void storeBean(AccountSSOBean bean) {
        // Both copies get the same signature, which readSsoBean recomputes for the file copy.
        bean.setSig(HashUtil.digest(bean.getAccess_token() + bean.getClient_id()));

        // Below O only the file is written, from O to P both stores are written, and from Q on
        // only the AccountManager is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Context context = BaseApplication.getApplication();
            FileUtils.writeObject(bean, getSsoFilePath(context, context.getPackageName()));
        }

        writeAccountToManager(bean);
    }

    /**
     * Only accounts whose type is this app's package name are affected; each removal failure is
     * reported and the loop goes on with the next account.
     */
    private static void removeAccountsFromManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Application application = BaseApplication.getApplication();
            String type = application.getPackageName();
            AccountManager manager = (AccountManager) application
                    .getSystemService(Context.ACCOUNT_SERVICE);
            Account[] accounts = null;

            try {
                accounts = manager.getAccountsByTypeForPackage(type, type);
            } catch (Exception e) {
                AccountSdkLog.warning(e.toString());
                ErrorReporter.reportError(application,
                        "AccountSSOFileUtil#getAccountsByTypeForPackage",
                        AccountLogReport.Sense.ACCOUNT_MANAGER, e);
            }
            AccountSdkLog.debug("removeAccountToAccountManager " + Arrays.toString(accounts));

            if (accounts == null || accounts.length == 0) {
                return;
            }

            for (Account account : accounts) {
                try {
                    AccountSdkLog.debug("removeAccountToAccountManager1 ");
                    boolean res = manager.removeAccountExplicitly(account);
                    AccountSdkLog.debug("removeAccountToAccountManager " + res);
                } catch (Exception e) {
                    AccountSdkLog.warning(e.toString());
                    ErrorReporter.reportError(application,
                            "AccountSSOFileUtil#removeAccountToAccountManager",
                            AccountLogReport.Sense.ACCOUNT_MANAGER,
                            new Exception("account " + account, e));
                }
            }
        }
    }

    /**
     * Synchronized, so two concurrent stores run their remove-then-add steps one after the other.
     * Removing first leaves a single account for getBeanFromAccountManager to read as accounts[0].
     */
    private static synchronized void writeAccountToManager(@NonNull AccountSSOBean bean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            removeAccountsFromManager();
            Application application = BaseApplication.getApplication();
            AccountManager manager = (AccountManager) application
                    .getSystemService(Context.ACCOUNT_SERVICE);
            PackageManager packageManager = application.getPackageManager();
            String labelName = packageManager.getApplicationLabel(application.getApplicationInfo())
                    .toString();
            String accountName = application.getPackageName();
            // The account's display name is the app label, and its type is the package name that
            // the lookup and removal methods query by.
            Account account = new Account(labelName, accountName);

            String user_data = JsonUtil.toJson(bean);
            try {
                // The bean JSON is stored as the account password, which getBeanFromAccountManager
                // reads back with getPassword; no user data bundle is attached.
                boolean res = manager.addAccountExplicitly(account, user_data, null);
                AccountSdkLog.debug("writeAccountToAccountManager " + res);
            } catch (Exception e) {
                AccountSdkLog.warning(e.toString());
                ErrorReporter.reportError(application,
                        "AccountSSOFileUtil#writeAccountToAccountManager",
                        AccountLogReport.Sense.ACCOUNT_MANAGER,
                        e);
            }
        }
    }

    /**
     * 写入账户信息
     * @param bean 账户信息
     */
    public static void writeSsoBean(AccountSSOBean bean) {
        // A null bean or one without an access token is dropped without notice; otherwise storage
        // runs through AsyncExecutor, and the caller gets no result or error back.
        if (bean != null && !TextUtils.isEmpty(bean.getAccess_token())) {
            AsyncExecutor.execute(() -> storeBean(bean));
        }
    }
}
