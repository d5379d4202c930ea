package account.login

/** Posted on EventBus when a third-party login fails, with the message shown. */
class LoginFailEvent(val message: String?)
