package db.sql

/**
 * Helpers for building SQL placeholder sequences.
 */
object SqlPlaceholders {

    /**
     * Zero-length array, so sharing one instance cannot expose changes.
     */
    @JvmField
    val EMPTY: Array<String> = arrayOf()

    /**
     * Creates a new [StringBuilder] for building a SQL query.
     */
    @JvmStatic
    fun newBuilder(): StringBuilder = StringBuilder()

    /**
     * Appends a list of `count` placeholders to the SQL string being built into the builder.
     *
     * @param builder The SQL string builder.
     * @param count The number of placeholders to append.
     */
    @JvmStatic
    fun appendPlaceholders(builder: StringBuilder, count: Int) {
        // A count of 3 appends "?,?,?". A count of zero or less appends nothing. No parentheses
        // are added.
        for (i in 0 until count) {
            builder.append("?")
            if (i < count - 1) {
                builder.append(",")
            }
        }
    }
}
