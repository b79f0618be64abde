/*
 * Lets Room store Calendar columns as epoch milliseconds and rebuild them as a Calendar in the
 * device's default time zone.
 */
package app.tornevex.shoppingcalculator.database

import androidx.room.TypeConverter
import java.util.Calendar

class CalendarConverter {
    @TypeConverter
    fun calendarToDatestamp(calendar: Calendar): Long {
        return calendar.timeInMillis
    }

    @TypeConverter
    fun datestampToCalendar(value: Long): Calendar {
        val cal = Calendar.getInstance()
        cal.timeInMillis = value
        return cal
    }
}
