/*
 * Declares invalidId as -1, read from Java as ConstantValues.getInvalidId().
 */
@file:JvmName("ConstantValues")

package teemo.constants

val invalidId = -1
