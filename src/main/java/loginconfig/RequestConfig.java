package loginconfig;

/** The host app's request settings for the account SDK; this app sets none. */
public class RequestConfig {
}
