/*
 * A single shared application-wide instance of the one-shot account event LiveData.
 */
package account.livedata

object AccountEventBus : AccountEventLiveData()
