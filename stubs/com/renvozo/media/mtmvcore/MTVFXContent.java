// Stand-in for the video core's Java API (its native library can't be had): the content of a visual effect.
package com.renvozo.media.mtmvcore;

public class MTVFXContent {
}
