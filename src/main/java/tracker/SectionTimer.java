package tracker;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times a named section: markEnd logs how long ago markBegin ran for the same name.
 */
public final class SectionTimer {
    private static final Map<String, Long> BEGUN = new ConcurrentHashMap<>();

    private SectionTimer() {
    }

    public static void markBegin(String name) {
        BEGUN.put(name, System.nanoTime());
    }

    public static void markEnd(String name) {
        Long start = BEGUN.remove(name);
        if (start != null) {
            Log.d("AccessPage", name + " took " + (System.nanoTime() - start) / 1000000 + " ms");
        }
    }
}
