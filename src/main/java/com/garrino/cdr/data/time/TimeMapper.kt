/*
 * Converts activity types and records between domain, database and network forms.
 * mapDbActivityType turns a domain ActivityType into the stored type when an activity is saved.
 * mapRegisterActivityBody later turns a stored row into the POST body, mapping its type to the
 * network enum and its timestamps from milliseconds to seconds.
 */
package com.garrino.cdr.data.time

import com.garrino.cdr.domain.time.model.ActivityType
import com.garrino.time.model.DbActivityType
import com.garrino.time.model.TimeDbActivity

object TimeMapper {

    fun mapRegisterActivityBody(
        userId: String,
        timeActivity: TimeDbActivity
    ): RegisterActivityBody {
        // Integer division truncates, so 90_999 ms becomes 90 s and the 999 ms are dropped.
        val secondsFactor = 1000L
        return RegisterActivityBody(
            userId = userId,
            learningCategoryId = timeActivity.categoryId?.toString(),
            activityType = mapActivityType(timeActivity.dbActivityType),
            learningId = timeActivity.learningId,
            startTimestampInSeconds = timeActivity.startTimestamp / secondsFactor,
            endTimestampInSeconds = timeActivity.endTimestamp / secondsFactor
        )
    }

    fun mapDbActivityType(activityType: ActivityType): DbActivityType {
        return when (activityType) {
            ActivityType.SESSION -> DbActivityType.SESSION
            ActivityType.QUIZ -> DbActivityType.QUIZ
            ActivityType.LESSON -> DbActivityType.LESSON
            ActivityType.MOCK_EXAM -> DbActivityType.MOCK_EXAM
            ActivityType.SUDDEN_DEATH -> DbActivityType.SUDDEN_DEATH
            ActivityType.FLASHCARDS -> DbActivityType.FLASHCARDS
        }
    }

    /**
     * Covers every stored type, including two that mapDbActivityType never produces.
     */
    private fun mapActivityType(activityType: DbActivityType): TimeActivityType {
        return when (activityType) {
            DbActivityType.SESSION -> TimeActivityType.SESSION
            DbActivityType.QUIZ -> TimeActivityType.QUIZ
            DbActivityType.LESSON -> TimeActivityType.LESSON
            DbActivityType.MOCK_EXAM -> TimeActivityType.MOCK_EXAM
            DbActivityType.SUDDEN_DEATH -> TimeActivityType.SUDDEN_DEATH
            DbActivityType.FLASHCARDS -> TimeActivityType.FLASHCARDS
            DbActivityType.IRREGULAR_VERBS -> TimeActivityType.IRREGULAR_VERBS
            DbActivityType.SUPER_QUIZ -> TimeActivityType.SUPER_QUIZ
        }
    }

}
