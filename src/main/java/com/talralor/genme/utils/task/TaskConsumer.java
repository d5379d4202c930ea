/*
 * Single-method callback that receives one value of type T and returns nothing.
 */
package com.talralor.genme.utils.task;

public interface TaskConsumer<T> {
    void accept(T t);
}
