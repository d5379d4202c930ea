// Stand-in for the RollingTextView widget library: builds the roll strategy for a direction.
package com.talralor.genme.rollingtextview.strategy;

public final class CharStrategyFactory {
    private CharStrategyFactory() {
    }

    public static CharStrategy forDirection(Direction direction) {
        return new CharStrategy(direction);
    }
}
