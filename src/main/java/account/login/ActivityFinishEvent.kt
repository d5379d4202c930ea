package account.login

/** Posted (id 5) when the last login screen closes, with its finish code and class name. */
class ActivityFinishEvent(val finishCode: Int, val activityName: String?)
