/*
 * Room type converters map Date to epoch milliseconds and back, with null staying null, and map
 * Boolean to 1 or 0.
 */
package com.lorbetix.financecore.data

import androidx.room.TypeConverter
import java.util.Date

class Converters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    // Stores Boolean values as INTEGER 1/0
    @TypeConverter
    fun fromBoolean(value: Boolean): Int = if (value) 1 else 0

    /**
     * Any stored value other than 1, such as 2 or -1, reads back as false.
     */
    @TypeConverter
    fun toBoolean(value: Int): Boolean = value == 1
}
