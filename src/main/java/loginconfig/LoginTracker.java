package loginconfig;

/** The host app's login analytics hook; this app sets none. */
public class LoginTracker {
}
