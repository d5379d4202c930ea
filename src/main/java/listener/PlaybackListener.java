package listener;

/** Hears a cache server's playback events. */
public interface PlaybackListener {
}
