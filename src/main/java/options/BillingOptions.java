package options;

/** Options of the Google Play billing set-up. */
public class BillingOptions {
}
