package playerlistener;

/**
 * Hears that a started video failed, with the position and the mapped error codes.
 */
public interface PlayerVideoStartListener {
    void onError(long position, int httpCode, int errorCode);
}
