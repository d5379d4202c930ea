/*
 * Root of the task types, whose subclasses put their work in run.
 */
package com.renvozo.library.mtaigc.aigc

internal abstract class AigcTask {
    abstract fun run()
}
