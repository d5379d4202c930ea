/*
 * Undoes an interleaving of characters, then Base64-decodes the rebuilt string into text.
 */
package app.codec

import android.util.Base64

/**
 * Base64 解码工具
 */
object InterleavedBase64Decoder {

    @JvmStatic
    fun decode(input: String): String {
        val encode = CharArray(input.length)
        // 偶数位字符从前往后填充，奇数位字符从后往前填充
        // 例：abcdef -> acefdb
        var i = input.length - 1
        var j = 0
        var k = 0
        // With an odd length the middle character is written once, when i meets j; for example,
        // abcde becomes acedb.
        while (j <= i) {
            encode[j] = input[k]
            if (i != j) {
                encode[i] = input[k + 1]
            }
            --i
            ++j
            k += 2
        }
        val base64String = String(encode)
        val sourceString = Base64.decode(base64String, Base64.NO_WRAP)
        return String(sourceString)
    }
}
