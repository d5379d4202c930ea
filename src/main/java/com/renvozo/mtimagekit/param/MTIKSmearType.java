/*
 * Smear actions whose native int codes run from 0 to 3, kept in the package-visible nativeInt.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKSmearType {
    None(0),
    Smear(1),
    Recover(2),
    AutoChoose(3);

    int nativeInt = 0;

    MTIKSmearType(int nativeInt) {
        this.nativeInt = nativeInt;
    }
}
