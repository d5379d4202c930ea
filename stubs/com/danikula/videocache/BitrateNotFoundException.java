// Stand-in for com.danikula.videocache (AndroidVideoCache, not served by Maven Central): the error a proxy
// raises when a requested bitrate has no source.
package com.danikula.videocache;

public class BitrateNotFoundException extends Exception {
    public BitrateNotFoundException(String message) {
        super(message);
    }
}
