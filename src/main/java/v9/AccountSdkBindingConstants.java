package v9;

/** The account layouts' data-binding variable ids (0 stands for all of them). */
public final class AccountSdkBindingConstants {
    public static final int _all = 0;
    public static final int agreementChecked = 1;
    public static final int cancelMargin = 2;
    public static final int expanded = 3;
    public static final int loginMargin = 4;
    public static final int sceneType = 5;
    public static final int smsLoginEnabled = 6;
    public static final int viewModel = 7;

    private AccountSdkBindingConstants() {
    }
}
