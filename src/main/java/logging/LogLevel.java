package logging;

/** A log priority, as android.util.Log numbers them (2 VERBOSE ... 7 ASSERT). */
public class LogLevel {
    public static final LogLevel DEFAULT = new LogLevel(4);
    /** What goes to the log file: info and above. */
    public static final LogLevel FILE = new LogLevel(4);
    /** What goes to logcat: debug and above. */
    public static final LogLevel CONSOLE = new LogLevel(3);

    private final int priority;

    public LogLevel(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
