/*
 * Two mask alpha flash modes, each with an explicit int from getValue; Num holds 2, the count of
 * real modes.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKMaskAlphaFlashMode {
    MTIKMaskAlphaFlashModeReset(0),
    MTIKMaskAlphaFlashModeRecovery(1),
    MTIKMaskAlphaFlashModeNum(2);

    private int m_value;
    private MTIKMaskAlphaFlashMode(int value) {
        this.m_value = value;
    }

    public int getValue() {
        return this.m_value;
    }
}
