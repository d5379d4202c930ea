/*
 * Joins strings with a separator between items and optionally one more at the end. For [a, b] with
 * "," and true the result is "a,b,", and an empty list with true gives just ",".
 */
package app.aigc3

object ListJoiner {

    @JvmStatic
    fun joinList(list: List<String>, join: String, trailingJoinString: Boolean): String {
        val stringBuilder = StringBuilder()
        val listSize = list.size
        for (i in 0 until listSize) {
            if (i > 0) {
                stringBuilder.append(join)
            }
            stringBuilder.append(list[i])
        }
        if (trailingJoinString) {
            stringBuilder.append(join)
        }
        return stringBuilder.toString()
    }
}
