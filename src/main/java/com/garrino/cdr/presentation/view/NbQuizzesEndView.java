package com.garrino.cdr.presentation.view;

/**
 * Shows how many quizzes have been completed, passed as a plain int.
 */
public interface NbQuizzesEndView extends LoadDataView {
    /**
     * Render a number of completed quiz in the UI.
     *
     * @param nbQuiz The number of completed quizzes that will be shown.
     */
    void renderNbQuizzesEnd(int nbQuiz);
}
