package loginconfig;

/** The host app's statistics callback of the account SDK; this app sets none. */
public class OverlayManager {
}
