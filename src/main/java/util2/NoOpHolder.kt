/*
 * Singleton whose doNothing method has an empty body and returns immediately.
 */
package util2

object NoOpHolder {


    fun doNothing() {

    }


}
