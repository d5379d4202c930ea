package ve;

/** Told when playback reaches the end (looping off). */
public interface PlayerCompletionListener {
    void onComplete();
}
