package com.garrino.time.internal.database

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Row of a pending activity. A row is known by its type and its two timestamps.
 */
@Entity(primaryKeys = ["activity_type", "start_timestamp", "end_timestamp"])
data class ActivityEntity(
    @ColumnInfo(name = "category_id") val categoryId: Int?,
    @ColumnInfo(name = "activity_type") val activityType: Int,
    @ColumnInfo(name = "learning_id") val learningId: Int?,
    @ColumnInfo(name = "start_timestamp") val startTimestamp: Long,
    @ColumnInfo(name = "end_timestamp") val endTimestamp: Long
)
