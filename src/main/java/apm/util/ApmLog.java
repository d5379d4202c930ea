package apm.util;

/**
 * Short-hands of the APM SDK's log (see {@link ApmLog2}).
 */
public final class ApmLog {
    private ApmLog() {
    }

    public static boolean isEnabled() {
        return ApmLog2.isEnabled();
    }

    public static void logMessage(String msg) {
        ApmLog2.debug(msg);
    }

    public static void logError(String msg, Throwable t) {
        ApmLog2.error(msg, t);
    }

    public static void logThrowable(Throwable t) {
        ApmLog2.error(String.valueOf(t), t);
    }
}
