/*
 * Single-method source that yields a value of type T each time get is called.
 */
package com.talralor.genme.utils.task;

public interface TaskSupplier<T> {
    T get();
}
