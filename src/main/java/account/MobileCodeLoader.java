/*
 * Opens the mobile code JSON asset that matches the current language. Simplified Chinese gets the
 * CN file, both traditional Chinese and the Hong Kong variant get the TW file, and any other
 * language gets the EN file. Each call reads the language again and stores it in a static field,
 * and the caller must close the stream it gets back.
 */
package account;

import com.renvozo.library.account.util.AccountLanauageUtil;
import com.renvozo.library.application.BaseApplication;

import java.io.IOException;
import java.io.InputStream;

public class MobileCodeLoader {
    /**
     * Language read by the latest getMobileCodeStream call; null until that method has run once.
     */
    public static String language;

    public static InputStream getMobileCodeStream() throws IOException {

        language = AccountLanauageUtil.getCurrentLanguage();
        if (AccountLanauageUtil.ZH_HANS.equalsIgnoreCase(language)) {
            return BaseApplication.getApplication().getAssets().open("MTAccount/AccountSdk_MobileCode_CN.json");
        } else if (AccountLanauageUtil.ZH_HANT.equalsIgnoreCase(language)) {
            return BaseApplication.getApplication()
                    .getAssets()
                    .open("MTAccount/AccountSdk_MobileCode_TW.json");
        } else if (AccountLanauageUtil.ZH_HK.equalsIgnoreCase(language)) {
            return BaseApplication.getApplication()
                    .getAssets()
                    .open("MTAccount/AccountSdk_MobileCode_TW.json");
        }

        return BaseApplication.getApplication().getAssets().open("MTAccount/AccountSdk_MobileCode_EN.json");
    }
}
