package com.renvozo.mtimagekit.staticClass.imageprocess;

/**
 * Holds the MTIKStaticInterPoint types.
 */
public class MTIKStaticInterPoint {
    public enum PointType {
            TYPE_171(171),
            TYPE_211(211),
            TYPE_310(310),
            ;

            /**
             * Use nativeInt, not ordinal(): TYPE_171 has ordinal 0 but nativeInt 171.
             */
            final int nativeInt;

            PointType(int nativeInt) {
                this.nativeInt = nativeInt;
            }
        }
}
