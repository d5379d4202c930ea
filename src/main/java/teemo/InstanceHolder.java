package teemo;

/**
 * Holds the published TeemoCore; the agent given to the core's builder is one.
 */
public interface InstanceHolder {
    TeemoCore getContext();

    void setContext(TeemoCore core);
}
