/*
 * Lists the quiz sections, each tied to a title, a description and an icon resource, and picks
 * which sections each exam type offers.
 */
package com.garrino.cdr.presentation.model.core

import com.garrino.cdr.domain.ExamType
import com.cyvivik.garrino.codedelaroute.R

enum class QuizSection(val titleResource: Int,
                       val descriptionResource: Int,
                       val iconId: Int) {

    TRAINING_SERIES(R.string.training_series_title, R.string.training_series_description, R.drawable.ic_training_series),
    THEME_SERIES(R.string.theme_series_title, R.string.theme_series_description, R.drawable.ic_theme_series),
    SUDDEN_DEATH(R.string.sudden_death_title, R.string.sudden_death_description, R.drawable.ic_sudden_death),
    FLASHCARDS(R.string.flashcards_title, R.string.flashcards_description, R.drawable.ic_flashcards);

    companion object {
        /**
         * Car exams get all four sections, while motorbike exams skip THEME_SERIES. Because this
         * is a when expression, it must cover every ExamType, so a new exam type needs a branch
         * here.
         */
        fun getSectionList(examType: ExamType) = when(examType) {
            ExamType.CAR -> listOf(TRAINING_SERIES, THEME_SERIES, SUDDEN_DEATH, FLASHCARDS)
            ExamType.MOTORBIKE -> listOf(TRAINING_SERIES, SUDDEN_DEATH, FLASHCARDS)
        }
    }
}
