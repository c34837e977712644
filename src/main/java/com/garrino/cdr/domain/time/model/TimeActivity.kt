package com.garrino.cdr.domain.time.model

/**
 * learningId and categoryId may be null (a session has neither); activityType and both timestamps are always required.
 */
data class TimeActivity(
    val learningId: Int? = null,
    val categoryId: Int? = null,
    val activityType: ActivityType,
    val startTimestamp: Long,
    val endTimestamp: Long
)
