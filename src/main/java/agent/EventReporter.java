/*
 * Callback contract that takes a name and an integer value to report.
 */
package agent;

public interface EventReporter {
    void report(String name, int value);
}
