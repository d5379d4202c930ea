/*
 * Exposes the FirebaseCrashlytics instance as a property on SingletonHolder, fetched on each
 * access.
 */
package app.crashlytics

import app.singleton.SingletonHolder
import com.google.firebase.crashlytics.FirebaseCrashlytics

val SingletonHolder.crashlytics: FirebaseCrashlytics
    get() {
        return FirebaseCrashlytics.getInstance()
    }
