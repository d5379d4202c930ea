/*
 * Functional interface that decides whether a file name is accepted, so it can be written as a
 * lambda.
 */
package app.filter2

fun interface NameFilter {
    fun match(fileName: String): Boolean
}
