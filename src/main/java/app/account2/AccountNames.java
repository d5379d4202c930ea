package app.account2;

import android.content.Context;

public class AccountNames {

    public static String getAccountSdkPackage(Context context) {
        // A null context yields an empty name, never a bare suffix.
        if (context == null) {
            return "";
        }
        return context.getPackageName() + ".accountsdk";
    }

    public static String getAccountSsoPackage(String packageName) {
        return packageName + ".accountsso";
    }

    /** The app's FileProvider authority (package name + ".fileprovider", as the manifest names it). */
    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
