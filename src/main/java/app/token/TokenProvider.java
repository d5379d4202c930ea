package app.token;

import androidx.annotation.NonNull;

import app.async.AsyncResult;

/**
 * Supplies a token either directly or through an asynchronous result.
 */
public interface TokenProvider {

    void registerListener(Listener listener);

    String getToken();

    @NonNull
    AsyncResult<String> getTokenFlow();

    interface Listener {

    }
}
