package provider;

/**
 * Maps an activity to the state the analytics core records for it.
 */
public interface ActivityCallback<A, S> {
    S onActivity(A activity);
}
