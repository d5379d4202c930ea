/*
 * Callback pair notified with a page name when it starts and stops.
 */
package agent;

public interface PageListener {
    void onPageStart(String page);

    void onPageStop(String page);
}
