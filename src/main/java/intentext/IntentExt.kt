package intentext

import android.content.Intent

/** Starts the target in a new task when asked (callers outside an activity need it). */
fun Intent.setFlag(newTask: Boolean) {
    if (newTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
