/*
 * Data for one selectable group: its items, target bucket numbers, and hash inputs.
 */
package app.predefined

class PredefinedEntry {
    lateinit var items: Array<PredefinedItem>
        private set
    var buckets: IntArray? = null
        private set
    var count = 0
        private set
    var version = 0
        private set
}
