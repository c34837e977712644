package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.learning.QuizItemModel;

import java.util.Collection;

/**
 * Quiz list view; its isComplete flag is a primitive boolean, so it is never null, unlike
 * LessonListView's.
 */
public interface QuizListView extends LoadDataView {
    /**
     * Render a QUIZ list in the UI.
     *
     * @param quizItemModelCollection The collection of {@link QuizItemModel} that will be shown.
     * @param isComplete  True end of pagination
     */
    void renderQuizList(Collection<QuizItemModel> quizItemModelCollection, boolean isComplete);

    void renderQuiz(QuizItemModel quizItemModel);

    void downloadQuiz(QuizItemModel quizItemModel);
}
