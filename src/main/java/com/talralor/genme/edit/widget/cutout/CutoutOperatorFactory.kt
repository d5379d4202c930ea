/*
 * A single-method interface that maps an index to an external filter operator type.
 */
package com.talralor.genme.edit.widget.cutout

import com.renvozo.mtimagekit.param.MTIKFilterExternalOperatorType

internal fun interface CutoutOperatorFactory {
    fun create(index: Int): MTIKFilterExternalOperatorType
}
