package ve;

public interface PlayerPauseListener {
    void onPaused();
}
