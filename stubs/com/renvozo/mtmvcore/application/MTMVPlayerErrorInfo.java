// Stand-in for the video core's Java API (its native library can't be had): the player's error codes.
package com.renvozo.mtmvcore.application;

public class MTMVPlayerErrorInfo {
    public static final int MTMV_ERROR_UNKNOWN = 1;
}
