// Stand-in for the RollingTextView widget library: how a character changes into the next one.
package com.talralor.genme.rollingtextview.strategy;

public class CharStrategy {
    public final Direction direction;

    public CharStrategy(Direction direction) {
        this.direction = direction;
    }
}
