/*
 * Quiz entity that bundles its name, access flag, Level, Status and scores with the user's current
 * question and the quiz's QuizType. categoryId and imageId default to null, so callers may omit
 * them. Every other field must be given, and none can change after construction.
 */
package com.garrino.cdr.domain.quiz

import com.garrino.cdr.domain.EntityLearning
import com.garrino.cdr.domain.Status

class Quiz
(
        id: Int,
        val name: String,
        val categoryId: Int? = null,
        val isPremiumAccess: Boolean,
        val level: Level,
        val status: Status,
        val passingScore: Float,
        val totalScore: Float,
        val lastScore: Float,
        val currentQuestionId: Int,
        val type: QuizType,
        val imageId: String? = null,
        val hasUserAnswers: Boolean
) : EntityLearning(id) {

    enum class Level {
        NONE,
        NOVICE,
        BEGINNER,
        INTERMEDIATE,
        CONFIRMED,
        EXPERT
    }

    enum class QuizType {
        STORED,
        GENERATED,
        CUSTOM
    }
}
