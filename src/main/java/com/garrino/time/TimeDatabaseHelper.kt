/*
 * Keeps timed activities in a Room database until upload, converting between TimeDbActivity and
 * the ActivityEntity row. The type is stored as its enum ordinal and read back by indexing
 * DbActivityType.values(), so reordering that enum changes the meaning of rows already stored.
 */
package com.garrino.time

import android.content.Context
import android.util.Log
import androidx.room.Room
import com.garrino.time.internal.database.ActivityEntity
import com.garrino.time.internal.database.TimeDatabase
import com.garrino.time.model.DbActivityType
import com.garrino.time.model.TimeDbActivity

private const val DATABASE_NAME = "time_activities.db"

/**
 * Keeps timed activities on the device until they are uploaded. Every call blocks: call it off
 * the main thread.
 */
class TimeDatabaseHelper(context: Context, private val isDebug: Boolean) {

    private val database: TimeDatabase =
        Room.databaseBuilder(context.applicationContext, TimeDatabase::class.java, DATABASE_NAME).build()

    fun savePendingActivity(activity: TimeDbActivity) {
        if (isDebug) Log.d("TimeDatabaseHelper", "save $activity")
        database.activityDao().insert(toEntity(activity))
    }

    /**
     * A stored ordinal outside DbActivityType's range makes the values() lookup throw
     * ArrayIndexOutOfBoundsException.
     */
    fun getAllPendingActivities(): List<TimeDbActivity> =
        database.activityDao().getAll().map {
            TimeDbActivity(
                categoryId = it.categoryId,
                dbActivityType = DbActivityType.values()[it.activityType],
                learningId = it.learningId,
                startTimestamp = it.startTimestamp,
                endTimestamp = it.endTimestamp
            )
        }

    /**
     * Each delete matches its row by primary key: type ordinal, start and end. Category and
     * learning ids take no part in the match. Deletes run one at a time, not in a single
     * transaction.
     */
    fun removeActivityList(activityList: List<TimeDbActivity>) {
        activityList.forEach { database.activityDao().delete(toEntity(it)) }
    }

    private fun toEntity(activity: TimeDbActivity) = ActivityEntity(
        activity.categoryId,
        activity.dbActivityType.ordinal,
        activity.learningId,
        activity.startTimestamp,
        activity.endTimestamp
    )
}
