package com.renvozo.mtimagekit.staticClass.imageprocess;

public enum MTIKStaticInterPoint$PointType {
        TYPE_171(171),
        TYPE_211(211),
        TYPE_310(310),
        ;

        /**
         * Use nativeInt, not ordinal(): TYPE_171 has ordinal 0 but nativeInt 171.
         */
        final int nativeInt;

        MTIKStaticInterPoint$PointType(int nativeInt) {
            this.nativeInt = nativeInt;
        }
    }
