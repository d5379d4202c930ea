package callback;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The receivers injected into a component; get() hands back the first.
 */
public class InjectTarget<T> {
    private final CopyOnWriteArrayList<T> targets = new CopyOnWriteArrayList<>();

    public void add(T target) {
        if (target != null) {
            targets.addIfAbsent(target);
        }
    }

    public int count() {
        return targets.size();
    }

    public int size() {
        return targets.size();
    }

    public T get() {
        return targets.isEmpty() ? null : targets.get(0);
    }

    public java.util.List<T> all() {
        return targets;
    }
}
