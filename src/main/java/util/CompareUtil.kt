/*
 * Orders Comparable values null-safely: identical references compare equal, and null sorts before
 * any non-null value.
 */
package util

open class CompareUtil {

    companion object {

        // 匹配所有实现 Comparable 的类型
        @JvmStatic
        fun <T : Comparable<*>> compareNullSafe(c1: T?, c2: T?): Int {
            if (c1 === c2) return 0
            if (c1 == null) return -1
            if (c2 == null) return 1
            @Suppress("UNCHECKED_CAST")
            return (c1 as Comparable<Any>).compareTo(c2)
        }
    }


}
