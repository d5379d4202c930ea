package account.login

/** Posted (id 12) when an account web page sends a notice to the app. */
class AccountNoticeEvent(val notice: String?)
