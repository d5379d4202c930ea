/*
 * Extends CompareUtil as an open subclass and adds no members.
 */
package util

open class CompareUtilBase : CompareUtil()
