/*
 * Immutable value holding one integer login result code, plus an empty companion object.
 */
package account.login

data class AccountAuthLoginResult(
    val result: Int
) {
    companion object
}
