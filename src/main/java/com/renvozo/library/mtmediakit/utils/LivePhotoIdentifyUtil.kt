/*
 * Holds only a nested enum of four model types, one of which, MODEL_DEFAULT, is marked as the
 * default.
 */
package com.renvozo.library.mtmediakit.utils

class LivePhotoIdentifyUtil {

    /**
     *
     * MODEL_DEFAULT:           默认。
     *
     * */
    enum class ModelType {
        MODEL_HUAWEI, MODEL_XIAOMI, MODEL_SAMSUNG, MODEL_DEFAULT
    }
}
