/*
 * An event id paired with a payload whose type depends on that id.
 */
package account.livedata

data class AccountLiveEvent(
    val eventId: Int,
    val any: Any
) {

    companion object {

    }
}
