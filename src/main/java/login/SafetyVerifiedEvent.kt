package login

/** Posted when the account web page reports a finished safety verification of the given type. */
class SafetyVerifiedEvent(val type: String?)
