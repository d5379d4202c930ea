/*
 * Keeps one process-wide map from an id to its current DownloadState and another map from the same
 * id to a StateObserver. setState creates or updates the stored state and then calls
 * dispatchState, which looks up the observer and hands it that state. An observer hears only when
 * a state is first set or when its value changes.
 */
package download;

import com.renvozo.library.util.Debug.Debug;

import listener.StateObserver;

import java.util.HashMap;

public class DownloadStateManager {
    private static volatile DownloadStateManager instance;

    private HashMap<Object, StateObserver> observers = new HashMap<Object, StateObserver>(16);
    private HashMap<Object, DownloadState> states = new HashMap<Object, DownloadState>(16);

    private DownloadStateManager() {
    }

    /**
     * Double-checked locking: the volatile field lets other threads see the fully built instance.
     */
    public static DownloadStateManager getInstance() {
        if (instance == null) {
            synchronized (DownloadStateManager.class) {
                if (instance == null) {
                    instance = new DownloadStateManager();
                }
            }
        }

        return instance;
    }

    private void putState(DownloadState state, Object observerId) {
        states.put(observerId, state);
    }

    public DownloadState getState(Object observerId) {
        return states.get(observerId);
    }

    public void notifyObserver(Object observerId) {
        StateObserver observer = observers.get(observerId);
        // Ids without an observer are skipped silently, but their state is still stored.
        if (observer != null) {
            // The observer gets the stored object itself, so a later setState on the same id
            // changes what it holds.
            observer.onStateChanged(getState(observerId));
        }
    }

    public void dispatchState(Object observerId) {
        notifyObserver(observerId);
    }

    public void setState(int state, Object observerId) {
        Debug.c("DownloadManager", "[setState] observerId = " + observerId + " state=" + state);
        DownloadState s = states.get(observerId);

        // Example: setState(3, "a") with no entry stores 3 and notifies. Calling setState(3, "a")
        // again does nothing, and setState(4, "a") changes the same object to 4 and notifies.
        if (s == null) {
            // A newly tracked id starts with the requested state
            s = new DownloadState(state);
            putState(s, observerId);
            dispatchState(observerId);
            return;
        }

        if (s.state != state) {
            s.state = state;
            putState(s, observerId);
            dispatchState(observerId);
        }
    }
}
