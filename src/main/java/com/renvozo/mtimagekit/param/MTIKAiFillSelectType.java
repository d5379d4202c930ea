/*
 * Selection tools for AI fill; Num comes last, and its ordinal 4 equals the number of tools before
 * it.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKAiFillSelectType {
    Smear,
    Erase,
    Frame,
    Circle,
    Num
}
