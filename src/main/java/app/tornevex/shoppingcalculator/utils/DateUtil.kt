/*
 * Formats and parses dates and builds random past timestamps. Each helper creates its own
 * SimpleDateFormat, using the default locale and time zone, so no formatter instance is shared
 * between calls or threads. generateCreationDate draws its day, hour and minute offsets from
 * generateRandomNumber.
 */
package app.tornevex.shoppingcalculator.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateUtil {
    private const val DATE_FORMAT = "dd/MM/yyyy"
    private const val TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS"
    private const val DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm"
    private const val DATE_FORMAT_YYYY = "yyyy"

    fun getCurrentYear(): String {
        return SimpleDateFormat(DATE_FORMAT_YYYY).format(Date())
    }

    fun formatDate(date: Date): String {
        return SimpleDateFormat(DATE_FORMAT).format(date)
    }

    fun formatTimestamp(timestamp: Date): String {
        return SimpleDateFormat(TIMESTAMP_FORMAT).format(timestamp)
    }

    /**
     * The text must follow DATE_TIME_FORMAT, not DATE_FORMAT, or ParseException is thrown. Months
     * are added before days, so any month-end clamping happens before the day offset applies.
     */
    fun parseDate(date: String, monthOffset: Int = 0, dayOffset: Int = 0): Calendar {
        val calendar = Calendar.getInstance()
        calendar.time = SimpleDateFormat(DATE_TIME_FORMAT).parse(date)!!
        calendar.add(Calendar.MONTH, monthOffset)
        calendar.add(Calendar.DATE, dayOffset)

        return calendar
    }

    /**
     * Both bounds are inclusive. If min is greater than max, the range is empty and first()
     * throws.
     */
    fun generateRandomNumber(min: Int, max: Int): Int {
        return (min..max)
            .shuffled()
            .first()
    }

    /**
     * The added hours and minutes can move the result up to 23:59 past the subtracted days, so a
     * minDayBefore of 0 can yield a future time.
     */
    fun generateCreationDate(minDayBefore: Int, maxDayBefore: Int): Calendar {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -generateRandomNumber(minDayBefore, maxDayBefore))
        calendar.add(Calendar.HOUR, generateRandomNumber(0, 23))
        calendar.add(Calendar.MINUTE, generateRandomNumber(0, 59))

        return calendar
    }
}
