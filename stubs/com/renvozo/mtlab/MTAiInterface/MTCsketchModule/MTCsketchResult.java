// Stand-in for the AI detection engine's Java API (its native library can't be had): the sketch made in one run.
package com.renvozo.mtlab.MTAiInterface.MTCsketchModule;

public class MTCsketchResult {
    public MTCsketch csketch;
}
