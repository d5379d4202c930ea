package effects.api;

/**
 * Listen to events associated with node.
 *
 * @param <Node> type of node.
 */
public interface NodeListener<Node> {

    /**
     * Every callback receives the node that the event concerns.
     */
    void onAttached(Node node);

    void onDetached(Node node);

    void onChanged(Node node);

    void onReset(Node node);
}
