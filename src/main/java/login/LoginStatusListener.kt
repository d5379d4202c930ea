package login

/** Told whether the user is signed in, after the account server was asked. */
interface LoginStatusListener {
    fun onLoginStatus(isLogin: Boolean)
}
