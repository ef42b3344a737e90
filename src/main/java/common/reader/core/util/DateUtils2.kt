/*
 * format builds a new SimpleDateFormat with the China locale on each call, so no formatter
 * instance is shared. convert maps a space to U+3000 and shifts printable ASCII 33..126 by 65248.
 * For example, 'A' (65) becomes 65313, the fullwidth A at U+FF21. All other characters pass
 * through unchanged.
 */
package common.reader.core.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils2 {
    fun format(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))

    /** 半角转全角，如段首缩进的两个空格 */
    @JvmStatic
    fun convert(input: String) = String(input.map {
        when (it.code) {
            32 -> '\u3000'
            in 33..126 -> (it.code + 65248).toChar()
            else -> it
        }
    }.toCharArray())
}
