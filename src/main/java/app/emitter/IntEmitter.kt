package app.emitter

/** Hands each value of a sequence of ints to [value], in order. */
interface IntEmitter {
    fun emit(value: (Int) -> Unit)
}
