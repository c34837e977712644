/*
 * Keeps one process-wide Room database named media.db and hands out its MediaDao. The first
 * getDatabase call builds it from the given context while holding the companion's lock. Later
 * calls return that same instance.
 */
package com.garrino.mediadownload.internal.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.MediaDao

internal abstract class MediaDatabase : RoomDatabase() {

    abstract fun getMediaDao(): MediaDao

    companion object {
        @Volatile
        private var INSTANCE: MediaDatabase? = null

        @Synchronized
        fun getDatabase(context: Context): MediaDatabase {
            synchronized(this) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context, MediaDatabase::class.java, "media.db").build()
                }
                return INSTANCE!!
            }
        }
    }
}
