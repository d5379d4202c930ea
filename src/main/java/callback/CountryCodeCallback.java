package callback;

/** Answer of the Google Play account country lookup. */
public interface CountryCodeCallback {
    void onSuccess(String country);

    void onError(String msg);
}
