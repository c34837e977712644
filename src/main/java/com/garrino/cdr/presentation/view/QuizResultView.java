package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.learning.QuizResultModel;

/**
 * Shows the result of a single quiz, delivered as one model.
 */
public interface QuizResultView extends LoadDataView {
    /**
     * Render a QuizResult in the UI.
     *
     * @param quizResultModel The  {@link QuizResultModel} that will be shown.
     */
    void renderQuizResult(QuizResultModel quizResultModel);
}
