package com.talvalia.flower_tv.data.local

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import util.Constants

/**
 * Each list is stored as one text column, so no element may contain ',' (or ';' in nested lists).
 */
@ProvidedTypeConverter
class FlowerTypeConvertor {
    @TypeConverter
    fun listToString(list: List<String>): String {
        return list.joinToString(Constants.SEPARATOR)
    }

    @TypeConverter
    fun stringToList(string: String): List<String> {
        // An empty list is stored as "", which split would read back as one blank element.
        return if (string.isEmpty()) emptyList() else string.split(Constants.SEPARATOR)
    }
    @TypeConverter
    fun listIntToString(list: List<Int>): String {
        return list.joinToString(Constants.SEPARATOR)
    }

    @TypeConverter
    fun stringToListInt(string: String): List<Int> {
        // Every element must parse as an integer, or toInt throws while a row is read; an empty
        // list is stored as "" and has none.
        return if (string.isEmpty()) emptyList() else string.split(Constants.SEPARATOR).map { it.toInt() }
    }

    @TypeConverter
    fun listListToString(list: List<List<String>>): String {
        // Inner lists are joined by ',' and outer ones by ';', e.g. [[a,b],[c]] becomes "a,b;c".
        return list.joinToString(Constants.LIST_LIST_SEPARATOR) { innerList -> innerList.joinToString(Constants.SEPARATOR) }
    }

    @TypeConverter
    fun stringToListList(string: String): List<List<String>> {
        return if (string.isEmpty()) emptyList() else string.split(Constants.LIST_LIST_SEPARATOR).map { it.split(Constants.SEPARATOR) }
    }
}
