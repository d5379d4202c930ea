package jalbelia;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts the pushes that arrived, by channel and type, since the process started.
 */
public class PushStatistics {
    private final Map<String, Integer> arrivals = new LinkedHashMap<>();

    public synchronized void recordPush(String channel, String pushId, int type) {
        String key = channel + ":" + type;
        Integer count = arrivals.get(key);
        arrivals.put(key, count == null ? 1 : count + 1);
    }
}
