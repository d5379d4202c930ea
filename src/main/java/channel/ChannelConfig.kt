package channel

/** The app's channel (store) and build, and the entries of a loaded config file. */
class ChannelConfig(
    val channel: String? = null,
    val build: String? = null,
    private val entries: List<Entry> = emptyList(),
) {
    class Entry(val key: String, val value: Any?)

    fun getEntries(): List<Entry?>? = entries
}
