/*
 * Mask smear modes whose int codes, read through getValue, match their ordinals: 0 to 5 for the
 * six modes and 6 for Num.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKMaskSmearMode {
    MTIKMaskSmearModeSmear (0),
    MTIKMaskSmearModeErase (1),
    MTIKMaskSmearModeRect  (2),
    MTIKMaskSmearModeCircle(3),
    MTIKMaskSmearModeSelect(4),
    MTIKMaskSmearModeUnSelect(5),
    MTIKMaskSmearModeNum(6);

    private int m_value;
    private MTIKMaskSmearMode(int value) {
        this.m_value = value;
    }

    public int getValue() {
        return this.m_value;
    }
}
