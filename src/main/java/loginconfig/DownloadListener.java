package loginconfig;

/** The host app's handler of activity results for third-party sign-in; this app sets none. */
public class DownloadListener {
}
