package com.garrino.learning.core.data;

import com.garrino.learning.core.data.common.QuizType;

import java.util.List;

/**
 * A quiz whose questions the app draws from categories it names (the sudden-death game).
 */
public class CustomQuizDataBase extends QuizStateDataBase {

    public CustomQuizDataBase(int id) {
        super(id);
    }

    @Override
    String getTable() {
        return "custom_quiz";
    }

    @Override
    QuizType getQuizType() {
        return QuizType.CUSTOM;
    }

    /** The questions drawn for the learner (none before getQuestionsSelected with categories). */
    public List<QuestionDataBase> getQuestionsSelected(int userId) {
        return getSelection(userId);
    }

    /**
     * The learner's questions; if none, first draws at most max of them from the quizzes under
     * the categories (at random, or in content order when random is false).
     */
    public List<QuestionDataBase> getQuestionsSelected(int userId, List<Integer> categoryIds, int max, boolean random) {
        List<QuestionDataBase> selection = getSelection(userId);
        if (selection.isEmpty() && !categoryIds.isEmpty()) {
            saveSelection(userId, drawQuestions(categoryIds, max, random));
            selection = getSelection(userId);
        }
        return selection;
    }

    /** The learner's best score on this quiz, 0 when none. */
    public float getBestScore(int userId) {
        return Sql.floatValue("SELECT MAX(value) FROM user_score WHERE " + Sql.QUIZ_KEY,
                Sql.args(Sql.quizKey(userId, QuizType.CUSTOM, id)));
    }
}
