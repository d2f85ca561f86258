/*
 * Maps column text to Kotlin values: a list such as ["a","b"] is stored as "a•b" and split back,
 * and a stored name is parsed into SearchType, with unknown names read as CACHED_SEARCH.
 */
package app.cache

import androidx.room.TypeConverter
import app.cache.search.SearchType

class Converters {

    private val separator = "•"

    @TypeConverter
    fun joinList(list: List<String>): String {
        return list.joinToString(separator, prefix = "", postfix = "")
    }

    @TypeConverter
    fun splitList(string: String): List<String> {
        // Splitting "" would give [""], so empty text is mapped to an empty list instead.
        return if (string.isEmpty()) emptyList() else string.split(separator)
    }

    @TypeConverter
    fun toSearchType(value: String): SearchType {
        return try {
            SearchType.valueOf(value)
        } catch (_: IllegalArgumentException) {
            SearchType.CACHED_SEARCH
        }
    }
}
