package loginconfig;

/** The host app's callback for account events; this app registers none. */
public class DownloadEntity {
}
