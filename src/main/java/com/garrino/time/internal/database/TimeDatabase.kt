package com.garrino.time.internal.database

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The activities waiting for upload. Room builds it through TimeDatabase_Impl.
 */
@Database(entities = [ActivityEntity::class], version = 1, exportSchema = false)
abstract class TimeDatabase : RoomDatabase() {
    abstract fun activityDao(): ActivityDao
}
