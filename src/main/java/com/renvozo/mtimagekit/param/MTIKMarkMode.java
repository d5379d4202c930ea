/*
 * Marking modes as ordinal-only constants, with NUM closing the list as their count of nine.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKMarkMode {
    MarkModeLine,
    MarkModeDashed,
    MarkModeWavy,
    MarkModeRect,
    MarkModeCircle,
    MarkModeArrow,
    MarkModeBottom,
    MarkModeMagnifier,
    MarkModeFill,
    NUM,
}
