package rg;

/**
 * Told when a long press on the display view starts (true) and ends (false).
 */
public interface LongPressListener {
    void onLongPressChanged(boolean pressed);
}
