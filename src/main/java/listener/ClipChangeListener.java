package listener;

/** Hears the player's events on a clip's track. */
public interface ClipChangeListener {
    void onClipEvent(int clipId, int trackType, int event);
}
