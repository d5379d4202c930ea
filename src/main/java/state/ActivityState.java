package state;

/**
 * The lifecycle state of a tracked activity.
 */
public class ActivityState {
    public final String name;
    public final int state;

    public ActivityState(String name, int state) {
        this.name = name;
        this.state = state;
    }
}
