/*
 * Pairs a removal effect with its index; compared by identity, not content.
 */
package com.talralor.genme.bean

class IndexedEffect(val index: Int, val item: RemoveEffectBean) {
    companion object
}
