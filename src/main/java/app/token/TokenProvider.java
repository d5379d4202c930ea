/*
 * Gives callers a token three ways: a direct read, a Flow of values, or a registered listener.
 */
package app.token;

import androidx.annotation.NonNull;

import kotlinx.coroutines.flow.Flow;

public interface TokenProvider {

    void registerListener(Listener listener);

    String getToken();

    @NonNull
    Flow<String> getTokenFlow();

    interface Listener {

    }
}
