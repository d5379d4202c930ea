package playerlistener;

/** Told of seeks: asked for (from position to target) and done. */
public interface PlayerSeekListener {
    void onSeekRequested(long position, long targetPosition, boolean fromUser);

    void onSeekProgress(long position, boolean success);
}
