package monitor;

import java.util.Random;

import event.NetworkEvent;

/** Upload sampling of one host: an event is kept with the probability of the rate (0 to 1). */
public class HostFilter {
    private static final Random RANDOM = new Random();
    public final String host;
    public final double rate;

    public HostFilter(String host, double rate) {
        this.host = host;
        this.rate = rate;
    }

    /** 1 when the event is kept, 0 when it is sampled out. */
    public int check(NetworkEvent event) {
        return RANDOM.nextDouble() < rate ? 1 : 0;
    }
}
