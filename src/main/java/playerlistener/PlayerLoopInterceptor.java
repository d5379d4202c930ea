package playerlistener;

/** Asked at the end of a looping video whether to stop instead of playing it again. */
public interface PlayerLoopInterceptor {
    boolean shouldInterruptLoop();
}
