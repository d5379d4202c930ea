// Stand-in for the YY union login SDK (Magnet): the login callback. The app's callers override none
// of its members, so it declares none.
package com.unionyy.mobile.magnet.core.login

interface AuthCallback
