package loginui;

/** The host app's callback for account events: told when a login starts, unless already handled. */
public interface AccountCallback {
    boolean isHandled();

    void onLoginStart();
}
