/*
 * Holds an optional estimated integer and defines status codes: 0 none, 1 waiting, 2 completed and
 * -1 failed.
 */
package com.talralor.genme.callerix.bean

import com.talralor.genme.data.bean.BaseBean

class AIPhotographyCreateResponseData(
    val estimated: Int? = null,
) : BaseBean() {
    companion object {
        private const val serialVersionUID = -2824895066308614942L
        /**
         * These four values are the same as the codes in AIPhotographyMakePhotoData.
         */
        const val STATUS_NONE = 0
        const val STATUS_WAIT = 1
        const val STATUS_COMPLETED = 2
        const val STATUS_FAIL = -1
    }
}
