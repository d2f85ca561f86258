/*
 * Shared formatters for full, short and date-time strings, plus a parser for full-format strings.
 * The parser converts CET or CEST times by parsing them as UTC and then subtracting that zone's
 * offset.
 */
package app.util

import android.annotation.SuppressLint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    val fullDateFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH)

    @SuppressLint("SimpleDateFormat")
    val shortDateFormat = SimpleDateFormat("dd.MM.yyyy")

    @SuppressLint("SimpleDateFormat")
    val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    fun Date.formatShortDate(): String = shortDateFormat.format(this)

    fun parseDate(dateString: String): Date? =
        try {
            // Two hours is the CEST offset; the CET branch lowers it to one, and any other zone
            // uses zero and is parsed as written.
            var timeZoneOffset = 2
            var updatedDateString = dateString
            when {
                dateString.contains("CET") -> {
                    updatedDateString = dateString.replace("CET", "UTC")
                    timeZoneOffset = 1
                }
                dateString.contains("CEST") -> updatedDateString = dateString.replace("CEST", "UTC")
                else -> timeZoneOffset = 0
            }
            fullDateFormat.parse(updatedDateString)?.let {
                // For example, 12:00:00 CET is parsed as 12:00 UTC and shifted back one hour to
                // 11:00 UTC.
                it.time -= timeZoneOffset * 1000L * 60 * 60
                it
            }
        } catch (e: ParseException) {
            // Unparseable input yields null instead of throwing.
            null
        }
}
