package com.garrino.time.model

/**
 * One timed activity waiting to be uploaded. Timestamps are in milliseconds.
 */
data class TimeDbActivity(
    val categoryId: Int?,
    val dbActivityType: DbActivityType,
    val learningId: Int?,
    val startTimestamp: Long,
    val endTimestamp: Long
)
