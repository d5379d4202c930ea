/*
 * Lets a task report through isCanceled whether it has been canceled.
 */
package apm.strategy;

public interface Cancelable {

    boolean isCanceled();
}
