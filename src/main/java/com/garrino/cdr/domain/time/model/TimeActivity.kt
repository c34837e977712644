package com.garrino.cdr.domain.time.model

/**
 * learningId and categoryId may be null; activityType and both timestamps are always required.
 */
data class TimeActivity(
    val learningId: Int?,
    val categoryId: Int?,
    val activityType: ActivityType,
    val startTimestamp: Long,
    val endTimestamp: Long
)
