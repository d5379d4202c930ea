package loginconfig;

/** The host app's account UI configuration; this app sets none, so the defaults apply. */
public class AccountConfig {
}
