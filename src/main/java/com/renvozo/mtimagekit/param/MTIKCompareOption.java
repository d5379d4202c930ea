package com.renvozo.mtimagekit.param;

/**
 * How the display view compares the result with the original.
 */
public class MTIKCompareOption {
}
