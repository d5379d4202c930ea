package apm.util;

/**
 * Short-hands of the APM SDK's log (see {@link ApmLogger}).
 */
public final class ApmLog {
    private ApmLog() {
    }

    public static boolean isEnabled() {
        return ApmLogger.isEnabled();
    }

    public static void logMessage(String msg) {
        ApmLogger.debug(msg);
    }

    public static void logError(String msg, Throwable t) {
        ApmLogger.error(msg, t);
    }

    public static void logThrowable(Throwable t) {
        ApmLogger.error(String.valueOf(t), t);
    }
}
