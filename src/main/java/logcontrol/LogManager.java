package logcontrol;

/**
 * The level of the analytics SDK's file log, set at setup.
 */
public final class LogManager {
    private static volatile int level;

    private LogManager() {
    }

    public static void setConfig(int fileLevel) {
        level = fileLevel;
    }

    public static int getLevel() {
        return level;
    }
}
