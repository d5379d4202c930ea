/*
 * Reply of the photo-taking call; Gson reads each nullable field from a JSON key with the same
 * name.
 */
package com.talralor.genme.callerix.bean

import com.talralor.genme.data.bean.BaseBean

/**
 * 时时AI写真拍照接口返回
 */
class AIPhotographyMakePhotoData(
    val status: Int? = null,
    val rotation: String? = null,
    val estimated: Int? = null,
    val task_id: String? = null,
) : BaseBean() {
    /**
     * Codes for the status field: 0 none, 1 waiting, 2 completed and -1 failed.
     */
    companion object {
        const val STATUS_NONE = 0
        const val STATUS_WAIT = 1
        const val STATUS_COMPLETED = 2
        const val STATUS_FAIL = -1
    }
}
