/*
 * Calls the callback once with each integer from 3 through 512, ascending.
 */
package app.zip

import app.emitter.IntEmitter

class FdScanner : IntEmitter {

    override fun emit(value: (fd: Int) -> Unit) {
        for (fd in 3..512) {
            value(fd)
        }
    }
}
