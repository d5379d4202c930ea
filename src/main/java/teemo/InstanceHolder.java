package teemo;

/**
 * Holds the published TeemoCore.
 */
public class InstanceHolder {
    private volatile TeemoCore core;

    public void bind(TeemoCore core) {
        this.core = core;
    }

    public TeemoCore get() {
        return core;
    }
}
