/*
 * Maps a quiz difficulty level to the string resource that displays its name.
 */
package com.garrino.cdr.presentation.utils;

import com.garrino.cdr.domain.quiz.Quiz;
import com.cyvivik.garrino.codedelaroute.R;

public class QuizUtils {
    private QuizUtils() {
        throw new IllegalStateException("Utility class");
    }

    public static int getStringResIdFromLevel(Quiz.Level level) {
        // -1 is returned for any level without a case, and a null level throws
        // NullPointerException at the switch.
        int stringResId = -1;

        switch (level) {
            case NOVICE:
                stringResId = R.string.novice;
                break;

            case BEGINNER:
                stringResId = R.string.beginner;
                break;

            case INTERMEDIATE:
                stringResId = R.string.intermediate;
                break;

            case CONFIRMED:
                stringResId = R.string.confirmed;
                break;

            case EXPERT:
                stringResId = R.string.expert;
                break;
        }

        return stringResId;
    }
}
