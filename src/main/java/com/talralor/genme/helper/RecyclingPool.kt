package com.talralor.genme.helper

/**
 * Undo/redo history over an origin: push adds a step and drops the redo steps, previous and next
 * move through the steps. At most maxSize steps are kept; the oldest beyond that are dropped.
 */
class RecyclingPool<T>(private val maxSize: Int) {
    var origin: T? = null
    private val undo = ArrayList<T>()
    private val redo = ArrayList<T>()

    fun origin(): T? = origin
    fun undoList(): List<T> = undo
    fun redoList(): List<T> = redo
    fun current(): T? = undo.lastOrNull() ?: origin
    fun canUndo() = undo.isNotEmpty()
    fun canRedo() = redo.isNotEmpty()

    /** Drops every step, as when the screen starts over on another origin. */
    fun clear() {
        undo.clear()
        redo.clear()
    }

    fun push(item: T) {
        redo.clear()
        undo.add(item)
        while (undo.size > maxSize) undo.removeAt(0)
    }

    /** Steps back and returns the image now current, or null when there is nothing to undo. */
    fun previous(): T? {
        if (undo.isEmpty()) return null
        redo.add(undo.removeAt(undo.size - 1))
        return current()
    }

    /** Steps forward and returns the image now current, or null when there is nothing to redo. */
    fun next(): T? {
        if (redo.isEmpty()) return null
        undo.add(redo.removeAt(redo.size - 1))
        return current()
    }
}
