/*
 * Extends MutableLiveData so that each event reaches an observer at most once, using a version
 * counter instead of the stored value. Every setValue and every clear bumps version.
 * AccountEventObserver copies the current version when it is registered, and later ignores any
 * delivery whose version it has already seen. As a result, the value that LiveData replays when an
 * observer becomes active is skipped, and only later posts get through. Values set while no
 * observer is active are dropped rather than kept.
 */
package account.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import com.renvozo.library.account.open.AccountLogReport
import com.renvozo.library.account.util.AccountSdkLog
import java.util.HashMap

// 一次性事件
open class AccountEventLiveData : MutableLiveData<AccountLiveEvent>() {

    /**
     * Rises by one on each setValue call and on each clear in removeObserver; observers compare
     * their own copy against it to decide whether a delivery is new.
     */
    var version: Int = 0
        private set

    /**
     * Holds one entry per observeForever observer: an Exception created at its first registration,
     * which keeps that call's stack. Entries are removed only in removeObserver.
     */
    private val observerErrors: HashMap<Observer<in AccountLiveEvent>, Exception> = hashMapOf()

    /**
     * Stamps an AccountEventObserver with the current version before registering it. Example: with
     * version 3, the observer stores 3, so the replayed value at version 3 is ignored and the next
     * setValue (version 4) is delivered.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in AccountLiveEvent>) {

        if (observer is AccountEventObserver) {
            observer.setLiveData(this)
            observer.setVersion(this.version)
        }
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("AccountEventLiveData: observe " + this.version)
        }
        super.observe(owner, observer)
    }

    override fun observeForever(observer: Observer<in AccountLiveEvent>) {

        if (observer is AccountEventObserver) {
            observer.setLiveData(this)
            observer.setVersion(this.version)
        }
        // Registering the same observer a second time without removeObserver in between sends an
        // error report that wraps the stack of the first registration.
        val errors = observerErrors[observer]
        if (errors == null) {
            observerErrors[observer] = Exception()
        } else {
            AccountLogReport.report(
                AccountLogReport.Level.E,
                AccountLogReport.Sense.LOGIN,
                AccountLogReport.Field.ERROR_INFO,
                "AccountEventLiveData#observeForever",
                AccountLogReport.convert2String(Exception(errors))
            )
        }
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("AccountEventLiveData: observeForever " + this.version)
        }
        super.observeForever(observer)
    }

    override fun removeObserver(observer: Observer<in AccountLiveEvent>) {
        super.removeObserver(observer)
        observerErrors.remove(observer)
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("AccountEventLiveData: removeObserver")
        }
        // This clears the stored value directly on the superclass and bumps version even with no
        // observer active.
        if (!hasActiveObservers()) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("AccountEventLiveData: clear value ")
            }
            // Calls super directly because this class's setValue would not forward null while no
            // observer is active; the higher version marks earlier events as already delivered.
            this.version++
            super.setValue(null)
        }
    }

    override fun removeObservers(owner: LifecycleOwner) {
        super.removeObservers(owner)
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("AccountEventLiveData: removeObservers")
        }
        if (!hasActiveObservers()) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("AccountEventLiveData: clear value ")
            }
            value = null
        }
    }

    /**
     * Bumps version even when the value is not forwarded, so an event posted with no active
     * observer is lost, not stored for later.
     */
    override fun setValue(value: AccountLiveEvent?) {
        this.version++
        if (hasActiveObservers()) {
            super.setValue(value)
        }
    }
}
