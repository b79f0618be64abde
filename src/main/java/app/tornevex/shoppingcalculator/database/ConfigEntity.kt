/*
 * Holds one key/value setting. Its lastUpdate is stored as epoch milliseconds through
 * CalendarConverter.
 */
package app.tornevex.shoppingcalculator.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Calendar

@Entity(tableName = "config")
data class ConfigEntity(
        @ColumnInfo(name = "config_key") var key: String,
        @ColumnInfo(name = "config_value") var value: String,
        @ColumnInfo(name = "last_update") var lastUpdate: Calendar
) {
    /**
     * Id 0 tells Room to generate the key on insert, and createConfig returns that key.
     */
    @PrimaryKey(autoGenerate = true) var id: Long = 0
}
