/*
 * Generic task base with a type parameter T and no members beyond AigcTask.
 */
package com.renvozo.library.mtaigc.aigc

internal abstract class TypedAigcTask<T> : AigcTask()
