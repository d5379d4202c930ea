package login;

import com.renvozo.library.account.bean.AccountSdkLoginDataBean;
import com.renvozo.library.account.bean.AccountSdkPhoneExtra;
import com.renvozo.library.account.open.DefaultLoginScene;
import com.renvozo.library.account.open.UI;

import app.login.LoginEventCallback;

/** How the app asks for a login: full or half screen, which screen first, and what to prefill. */
public class LoginBuilder {

    private final UI ui;
    private DefaultLoginScene scene;
    private AccountSdkPhoneExtra phoneExtra;
    private String dialogSubTitle;
    private String enterPage;
    private String scenesEnter;
    private AccountSdkLoginDataBean loginData;
    private LoginEventCallback callback;
    /** A builder's session starts on the first page of the login flow. */
    private boolean firstPage = true;
    private boolean firstEnterLogin;
    private boolean fromDialog;
    private boolean launched;
    private boolean autoFinish;

    public LoginBuilder(UI ui) {
        this.ui = ui == null ? UI.FULL_SCREEN : ui;
    }

    public UI getUi() {
        return ui;
    }

    public DefaultLoginScene getScene() {
        return scene;
    }

    public LoginBuilder setScene(DefaultLoginScene scene) {
        this.scene = scene;
        return this;
    }

    public AccountSdkPhoneExtra getPhoneExtra() {
        return phoneExtra;
    }

    public LoginBuilder setPhoneExtra(AccountSdkPhoneExtra phoneExtra) {
        this.phoneExtra = phoneExtra;
        return this;
    }

    public String getDialogSubTitle() {
        return dialogSubTitle;
    }

    public void setDialogSubTitle(String dialogSubTitle) {
        this.dialogSubTitle = dialogSubTitle;
    }

    public String getEnterPage() {
        return enterPage;
    }

    public String getScenesEnter() {
        return scenesEnter;
    }

    public LoginBuilder setScenesEnter(String scenesEnter) {
        this.scenesEnter = scenesEnter;
        return this;
    }

    public AccountSdkLoginDataBean getLoginData() {
        return loginData;
    }

    public LoginBuilder setLoginData(AccountSdkLoginDataBean loginData) {
        this.loginData = loginData;
        return this;
    }

    public LoginEventCallback getCallback() {
        return callback;
    }

    public LoginBuilder setCallback(LoginEventCallback callback) {
        this.callback = callback;
        return this;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    /** Whether this is the first login the app started in this process. */
    public boolean isFirstEnterLogin() {
        return firstEnterLogin;
    }

    public void setFirstEnterLogin(boolean firstEnterLogin) {
        this.firstEnterLogin = firstEnterLogin;
    }

    public boolean isFromDialog() {
        return fromDialog;
    }

    public boolean isLaunched() {
        return launched;
    }

    public void setLaunched(boolean launched) {
        this.launched = launched;
    }

    public boolean isAutoFinish() {
        return autoFinish;
    }

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }
}
