package listener;

/** Hears a progress timer's reports: what (the kind), the position and the duration in ms. */
public interface PlayerBufferCallback {
    void onInfo(int what, long msg, long extra);
}
