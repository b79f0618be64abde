/*
 * Builds the app's single Room database over the five entity tables, at schema version 1. Calendar
 * columns are stored through CalendarConverter. getInstance creates the database the first time it
 * is asked for and then returns the same one.
 */
package app.tornevex.shoppingcalculator.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [LocationEntity::class, ConfigEntity::class, ShoppingListEntity::class, ShoppingItemEntity::class, ItemImageEntity::class], version = 1, exportSchema = true)
@TypeConverters(CalendarConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun appDao(): AppDao

    companion object {
        /**
         * Volatile makes a newly built instance visible to other threads at once.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null
        fun getInstance(context: Context): AppDatabase {
            // The lock stops two threads from building separate databases at the same time.
            synchronized(this) {
                if (INSTANCE == null) {
                    // The application context lets the database outlive any Activity passed in.
                    INSTANCE = Room.databaseBuilder(context.applicationContext,
                            AppDatabase::class.java, "mydb")
                            .build()
                }
                return INSTANCE!!
            }
        }
    }
}
