/*
 * Singleton Boolean callback whose invoke discards its argument entirely.
 */
package com.talralor.genme.callerix.viewmodel

// CalleRixResultViewModel：空重拍结果处理
internal object EmptyRetakeResultHandler : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {}
}
