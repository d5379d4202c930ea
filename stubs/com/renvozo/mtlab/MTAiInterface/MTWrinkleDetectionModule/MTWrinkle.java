// Stand-in for the AI detection engine's Java API (its native library can't be had): one kind of wrinkle; overall 1 means found.
package com.renvozo.mtlab.MTAiInterface.MTWrinkleDetectionModule;

public class MTWrinkle {
    public int overall;
}
