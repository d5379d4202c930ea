package monitor;

import java.util.LinkedHashSet;
import java.util.Set;

import app.netinfo.LogHolder;
import event.NetworkEvent;
import event.ProcessedEvent;

/** The hosts the app has talked to lately, and the events of one tracked URL, for the debug log. */
public class HostMonitor {
    private final Set<String> hosts = new LinkedHashSet<>();
    private String trackedUrl;

    public void collect(NetworkEvent event, ProcessedEvent processed) {
        if (trackedUrl != null && event.url != null && event.url.startsWith(trackedUrl)) {
            LogHolder.getLogger().info("tracked " + trackedUrl + ": " + processed);
        }
    }

    public void addHost(String origin) {
        hosts.add(origin);
    }

    /** Logs the hosts gathered since the last flush and forgets them. */
    public void flush() {
        if (!hosts.isEmpty()) {
            LogHolder.getLogger().info("hosts: " + hosts);
            hosts.clear();
        }
    }

    public void setTrackedUrl(String url) {
        trackedUrl = url;
    }
}
