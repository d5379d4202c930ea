package ve;

/** Where a player's listeners register (a player's getPlayerStats()). */
public interface PlayerStateDispatcher {
    void addCompletionListener(PlayerCompletionListener listener);

    void addStateListener(PlayerStateListener listener);

    void addPrepareListener(PlayerPrepareListener listener);

    void addPauseListener(PlayerPauseListener listener);

    void addStopListener(PlayerStopListener listener);

    void addVideoStartListener(PlayerVideoStartListener listener);
}
