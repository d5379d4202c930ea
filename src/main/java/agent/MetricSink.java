/*
 * Callback contract receiving a numeric metric with code, name, flag and count.
 */
package agent;

public interface MetricSink {
    void record(int code, String name, double value, boolean enabled, int count);
}
