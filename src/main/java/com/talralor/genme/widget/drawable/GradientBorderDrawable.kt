/*
 * Declares an otherwise empty class whose only member is the nested RadiusType enum of fifteen
 * constants.
 */
package com.talralor.genme.widget.drawable

class GradientBorderDrawable {

    enum class RadiusType {
        ALL,
        LT,
        LB,
        RT,
        RB,
        L,
        R,
        T,
        B,
        LT_RB,
        LB_RT,
        EXCEPT_LT,
        EXCEPT_LB,
        EXCEPT_RT,
        EXCEPT_RB
    }
}
