package ve;

/** Told when playback stops; willDestroy is true when the player is being released. */
public interface PlayerStopListener {
    void onStop(long position, long duration, boolean willDestroy);
}
