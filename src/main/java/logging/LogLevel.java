package logging;

/** A log priority, as android.util.Log numbers them (2 VERBOSE ... 7 ASSERT). */
public class LogLevel {
    public static final LogLevel DEFAULT = new LogLevel(4);

    private final int priority;

    public LogLevel(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
