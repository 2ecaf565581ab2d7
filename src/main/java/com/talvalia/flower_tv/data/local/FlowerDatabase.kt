/*
 * Declares the Room database with movies, TVs and video positions as its tables, and gives out its
 * DAOs. A single instance is created lazily and shared through the companion, and the list-to-text
 * converters are attached to it when it is built.
 */
package com.talvalia.flower_tv.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.talvalia.flower_tv.data.local.dao.MoviesDao
import com.talvalia.flower_tv.data.local.dao.TvsDao
import com.talvalia.flower_tv.data.local.dao.VideoPositionDao
import com.talvalia.flower_tv.domain.model.Movie
import com.talvalia.flower_tv.domain.model.Tv
import com.talvalia.flower_tv.domain.model.VideoPosition
import util.Constants

/**
 * Changing any entity's columns needs a higher version and a migration, or Room refuses to open a
 * database created with the old schema.
 */
@Database(entities = [Tv::class, Movie::class, VideoPosition::class], version = 1)
@TypeConverters(FlowerTypeConvertor::class)
abstract class FlowerDatabase : RoomDatabase() {
    abstract fun tvsDao(): TvsDao
    abstract fun moviesDao(): MoviesDao
    abstract fun videoPositionDao(): VideoPositionDao
    companion object {
        /**
         * Volatile makes an instance stored by one thread visible to the unlocked read in other
         * threads.
         */
        @Volatile
        private var Instance: FlowerDatabase? = null

        fun getDatabase(context: Context): FlowerDatabase {
            // if the Instance is not null, return it, otherwise create a new database instance.
            return Instance ?: synchronized(this) {
                // FlowerTypeConvertor is marked @ProvidedTypeConverter, so Room won't create it
                // and needs this instance.
                Room.databaseBuilder(context, FlowerDatabase::class.java, Constants.DB_NAME)
                    .addTypeConverter(FlowerTypeConvertor()) // Add the custom TypeConverter
                    .build().also { Instance = it }
            }
        }
    }
}
