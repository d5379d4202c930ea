/*
 * Callback that, when invoked, makes the given layer dismissible.
 */
package com.renvozo.library.anylayer

/**
 * 通知显示时的回调
 */
internal class NotificationOnShow(val layer: AnyLayer) :
    kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        layer.setDismissible(true)
    }
}
