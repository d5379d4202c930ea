package account.login

/** Posted when an account web page asks its web view screen to close. */
class WebViewFinishEvent
