package model;

/** The device's network at one moment: whether it is up, its type (or mobile subtype) and carrier. */
public class NetInfo {
    public boolean connected;
    /** Whether requests could be sent when the event was taken. */
    public boolean available = true;
    public String type;
    public String carrier;

    @Override
    public String toString() {
        return "NetInfo{connected=" + connected + ", available=" + available + ", type=" + type + ", carrier=" + carrier + "}";
    }
}
