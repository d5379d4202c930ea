/*
 * Emits each integer from 3 through 1024 in order.
 */
package app.sequence

import app.emitter.IntEmitter

class IntRangeEmitter: IntEmitter {
    override fun emit(value: (Int) -> Unit) {
        var i = 3
        do {
            value(i++)
        } while (i <= 1024)
    }
}
