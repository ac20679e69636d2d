/*
 * Turns numeric epoch timestamps into display text, either a fixed day-month-year clock format or
 * a relative label, and opens the mail app with a prefilled feedback message. Both formatting
 * paths end in the shared dateFormatter, which takes the device's default locale when the object
 * is first loaded.
 */
package com.syleren.bh.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import android.app.Activity

object Utils {

    private val dateFormatter = SimpleDateFormat("dd MMM yy HH:mm", Locale.getDefault())

    private val SECOND_MILLIS = 1000
    private val MINUTE_MILLIS = 60 * SECOND_MILLIS
    private val HOUR_MILLIS = 60 * MINUTE_MILLIS
    private val DAY_MILLIS = 24 * HOUR_MILLIS
    private val WEEK_MILLIS = 7 * DAY_MILLIS


    fun getDateTimeInString(time: String): String {

        // Input is whole seconds as decimal text, scaled here to milliseconds; a non-numeric
        // string makes toLong throw NumberFormatException.
        return convertDateToStringTime(time.toLong() * 1000)
    }

    /**
     * context must be an Activity or the cast throws. The resolve check skips startActivity when
     * no app handles mailto, which would otherwise throw ActivityNotFoundException.
     */
    fun showFeedbackEmail(context: Context) {
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:feedback@news.example")
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "News App Feedback!")
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Hi, ")

        // Verify that the intent will resolve to an activity
        if (emailIntent.resolveActivity((context as Activity).packageManager) != null) {
            context.startActivity(emailIntent)
        }
    }

    private fun convertDateToStringTime(time: Long): String {
        val date = Date(time)
        return dateFormatter.format(date)
    }

    private fun convertTimestampToDate(timestamp: String): Date {
        return Date(timestamp.toLong())
    }

    private fun currentDate(): Date {
        val calendar = Calendar.getInstance()
        return calendar.time
    }

    fun homeDateFormat(timestamp: String): String {
        var time = convertTimestampToDate(timestamp).time
        // Values under 10^12 are taken as seconds, since present-day times counted in seconds are
        // about a thousand times smaller than in milliseconds; for example 1700000000 becomes
        // 1700000000000.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000
        }

        val now = currentDate().time

        val diff = now - time
        // Buckets use integer division, so a diff of 150000 ms gives 150000 / 60000 = 2 minutes; a
        // negative diff from a future time falls into the first label.
        return if (diff < MINUTE_MILLIS) {
            "sebentar tadi"
        } else if (diff < 2 * MINUTE_MILLIS) {
            "1 minit lalu"
        } else if (diff < HOUR_MILLIS) {
            (diff / MINUTE_MILLIS).toString() + " minit lalu"
        } else if (diff < 2 * HOUR_MILLIS) {
            "1 jam lalu"
        } else if (diff < DAY_MILLIS) {
            (diff / HOUR_MILLIS).toString() + " jam lalu"
        } else if (diff < 2 * DAY_MILLIS) {
            "1 hari lalu"
        } else if (diff < WEEK_MILLIS) {
            (diff / DAY_MILLIS).toString() + " hari lalu"
        } else if (diff < 2 * WEEK_MILLIS) {
            "1 minggu lalu"
        } else {
            // A gap of two weeks or more falls back to the absolute format.
            convertDateToStringTime(time)
        }
    }
}
