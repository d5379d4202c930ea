package monitor;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** URLs (prefixes) whose requests the network monitor leaves out. */
public class UrlBlocklist {
    private static final Set<String> URLS = new CopyOnWriteArraySet<>();

    public static void add(String... urls) {
        for (String url : urls) {
            URLS.add(url);
        }
    }

    public static boolean contains(String url) {
        for (String prefix : URLS) {
            if (url != null && url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
