// Stand-in for the RollingTextView widget library: the direction digits roll in.
package com.talralor.genme.rollingtextview.strategy;

public enum Direction {
    SCROLL_UP, SCROLL_DOWN, SCROLL_LEFT, SCROLL_RIGHT
}
