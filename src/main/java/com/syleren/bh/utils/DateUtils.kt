/*
 * Parses, compares and shifts timestamps kept as strings in the day:month:year:hour:minute
 * pattern, using one shared SimpleDateFormat with an English locale. Values carry only minute
 * precision, so formatting drops seconds, and a string that does not match the pattern makes parse
 * throw ParseException.
 */
package com.syleren.bh.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    private val format = "dd:MM:yyyy:HH:mm"


    private val dateFormat = SimpleDateFormat(this.format, Locale.ENGLISH)

    const val TYPE_DAY = 0
    const val TYPE_HOUR = 1

    fun compareAndUpdate(saveDt: String, currentDt: String): Boolean {
        val saveDt = dateFormat.parse(saveDt)
        val currentDt = dateFormat.parse(currentDt)

        // Returns true when the current time is the same minute as the saved one or later.
        if (currentDt == saveDt || currentDt.after(saveDt)) {
            return true
        }
        return false
    }

    fun getCurrentDate(): String {
        return dateFormat.format(Date())
    }

    fun getNextDateoffsetBy(currentDt: String, offset: Int, type: Int): String {
        val currentDt = dateFormat.parse(currentDt)

        val calendar = Calendar.getInstance()
        calendar.time = currentDt

        // A type other than TYPE_DAY or TYPE_HOUR returns the input time unchanged.
        if (type == TYPE_DAY) {
            calendar.add(Calendar.DATE, offset)
        } else if (type == TYPE_HOUR) {
            // Calendar carries any overflow, so an offset of 25 moves the time one day and one
            // hour later.
            calendar.add(Calendar.HOUR, offset)
        }
        return dateFormat.format(calendar.time)
    }
}
