package account.login

/**
 * 宿主 account 登录结果事件.
 */
data class AccountHostLoginResultEvent(
    var code: Int,
    var message: String?,
) {
    /**
     * Empty companion so extension functions can be declared on it; code and message stay mutable.
     */
    companion object
}
