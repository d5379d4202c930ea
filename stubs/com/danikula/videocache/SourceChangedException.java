// Stand-in for com.danikula.videocache (AndroidVideoCache, not served by Maven Central): the error a proxy
// raises when the source behind a cached url changed.
package com.danikula.videocache;

public class SourceChangedException extends Exception {
    public SourceChangedException(String message) {
        super(message);
    }
}
