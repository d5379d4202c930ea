package ve;

/** Told before the first frame is due and when frames start showing. */
public interface PlayerVideoStartListener {
    void onVideoStarted(boolean first, boolean firstOnScreen);

    void onVideoToStart(boolean firstOnScreen);
}
