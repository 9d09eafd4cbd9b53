/*
 * Formats dates by pattern, a Date through a new SimpleDateFormat and a java.time value through
 * DateTimeFormatter.ofPattern, built per call.
 */
package cn.galvalin.query.util

import java.text.SimpleDateFormat
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAccessor
import java.util.Date

object DatePro {
    @JvmStatic
    fun format(pattern: String, date: Date): String = SimpleDateFormat(pattern).format(date)

    @JvmStatic
    fun format(pattern: String, temporal: TemporalAccessor): String = DateTimeFormatter.ofPattern(pattern).format(temporal)
}
