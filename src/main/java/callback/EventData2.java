package callback;

/**
 * One node event with its payload.
 */
public class EventData2<T> {
    public final T data;

    public EventData2(T data) {
        this.data = data;
    }
}
