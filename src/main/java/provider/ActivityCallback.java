package provider;

/**
 * Gives the page state for an activity.
 */
public interface ActivityCallback<A, S> {
    S provide(A activity);
}
