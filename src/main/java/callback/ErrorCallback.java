package callback;

/** A player's error callback, registered by the url it plays (com.renvozo.chaos.ErrorRegistry). */
public interface ErrorCallback {
}
