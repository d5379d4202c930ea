/*
 * Turns timestamps and durations into display strings. It produces relative day labels, mm:ss or
 * hh:mm:ss durations, hh:mm:ss clock values with whole days dropped, and yyyy-MM-dd HH:mm
 * date-times. formatDateTime reuses one shared SimpleDateFormat and reapplies its pattern on every
 * call.
 */
package com.talralor.genme.utils

import app.res.ResourceUtils
import com.talralor.genme.framework.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

object TimeUtils {
    private val calendar = Calendar.getInstance()

    private val otherCalendar = Calendar.getInstance()

    private val dateFormat = SimpleDateFormat()

    private val shortDateFormat = SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH)

    private val dayDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    private val timeFormat by lazy {
        SimpleDateFormat("HH:mm", Locale.ENGLISH)
    }

    private val spareCalendar = Calendar.getInstance()

    fun formatRelativeDate(timeMillis: Long): String {
        // Compares the current time with the given time by day of month, month and year in the
        // default time zone.
        val calendar = Calendar.getInstance()
        val calendar1 = Calendar.getInstance()
        calendar1.timeInMillis = timeMillis

        // 是同一天.显示时分
        val time = calendar[Calendar.DAY_OF_MONTH]
        val month = calendar[Calendar.MONTH]
        val year = calendar[Calendar.YEAR]
        val time1 = calendar1[Calendar.DAY_OF_MONTH]
        val month1 = calendar1[Calendar.MONTH]
        val year1 = calendar1[Calendar.YEAR]
        val format: String

        // A time on the same calendar day shows only hours and minutes in the default locale.
        if (year == year1 && month == month1 && time == time1) {
            val simpleDateFormat: SimpleDateFormat = SimpleDateFormat(
                "HH:mm",
                Locale.getDefault()
            )
            format = simpleDateFormat.format(Date(timeMillis))
        } else if (year == year1 && month == month1 && time - time1 == 1) {
            // This counts as yesterday only when the day of month differs by one within the same
            // month and year. So the first of a month compared with the last day of the previous
            // month falls through to the days-ago branch.
            format = ResourceUtils.getString2(R.string.gemix_yesterday)
        } else {
            // Days are whole 24-hour spans, truncated, and abs drops the sign. For example, 30
            // hours earlier gives 1, and a future time also gives a positive count.
            val days: Int = ((calendar.timeInMillis - calendar1.timeInMillis) / (24 * 60 * 60 * 1000)).toInt()
            format = String.format(
                Locale.ENGLISH,
                ResourceUtils.getString2(R.string.gemix_x_days_ago),
                abs(days)
            )
        }
        return format
    }

    /**
     * For example, 3725 seconds gives hour 1, minute 2, second 5, so "01:02:05"; 125 seconds gives
     * "02:05".
     */
    fun formatSeconds(seconds: Int): String {
        val second = seconds % 60
        val minute = seconds / 60 % 60
        val hour = seconds / 3600

        val formattedDuration: String
        if (hour > 0) {
            // 如果有小时，格式为 hh:mm:ss
            formattedDuration = String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second)
        } else {
            // 如果没有小时，格式为 mm:ss
            formattedDuration = String.format(Locale.US, "%02d:%02d", minute, second)
        }

        return formattedDuration
    }

    fun formatMillis(ms: Long): String {
        // Milliseconds are truncated to whole seconds before formatting.
        return formatSeconds((ms / 1000L).toInt())
    }

    /**
     * Whole days are removed first, so hours stay below 24 and the day count is never shown. For
     * example, 90061000 ms (1 day, 1 h, 1 min, 1 s) gives "01:01:01".
     */
    fun formatClock(ms: Long): String {
        val onDay: Long
        val onHour: Long
        var onMinute: Long
        val onSecond: Long
        var time: Long = ms
        val DAY: Long = 24 * 3600 * 1000.toLong()
        onDay = time / DAY
        time = time - onDay * DAY

        val HOUR: Long = 3600 * 1000.toLong()
        onHour = time / HOUR
        time = time - onHour * HOUR

        val MINUTE: Long = 60 * 1000.toLong()
        onMinute = time / MINUTE
        time = time - onMinute * MINUTE

        val SECOND: Long = 1000.toLong()
        onSecond = time / SECOND

        //需要显示的小时内容
        var hour = "" + onHour + ":"
        // Values under ten get a leading zero to keep two digits.
        if (onHour < 10) {
            hour = "0$onHour:"
        }

        //需要显示的分种内容
        var minute = "" + onMinute + ":"
        if (onMinute < 10) {
            minute = "0$onMinute:"
        }

        //需要显示的秒的内容
        var secondStr: String
        secondStr = "" + onSecond
        if (onSecond < 10) {
            secondStr = "0$onSecond"
        }

        return hour + minute + secondStr
    }

    fun formatDateTime(timeMillis: Long?): String {
        // A null time falls back to epoch zero.
        val consumedDate = Date(timeMillis?:0)
        dateFormat.applyPattern("yyyy-MM-dd HH:mm")
        return dateFormat.format(consumedDate)
    }

}
