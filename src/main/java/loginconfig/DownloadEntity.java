package loginconfig;

import loginui.AccountCallback;

/** The host app's callback for account events; this app registers none. */
public abstract class DownloadEntity implements AccountCallback {
}
