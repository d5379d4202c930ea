package config;

/** The payment server environment (0 online, 1 pre, 2 beta, 3 dev) chosen at init. */
public class EnvConfig {
    private static final String[] NAMES = {"online", "pre", "beta", "dev"};
    private static int environment;

    public static void setEnvironment(int env) {
        environment = env >= 0 && env < NAMES.length ? env : 0;
    }

    public static int getEnvironment() {
        return environment;
    }

    /** Placeholder host of the environment; the app's backend setting (BackendHost) redirects it. */
    public static String getBaseUrl() {
        return "https://iab-api-" + NAMES[environment] + ".invalid/";
    }
}
