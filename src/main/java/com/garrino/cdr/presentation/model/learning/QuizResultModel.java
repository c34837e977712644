/*
 * Result model for one quiz, keyed by the quiz id, holding current, total and pass scores as
 * floats plus the quiz level.
 */
package com.garrino.cdr.presentation.model.learning;

import com.garrino.cdr.domain.quiz.Quiz;

public class QuizResultModel extends EntityModel {

    private float currentScore;
    private float totalScore;
    /**
     * Stored as given; nothing here compares it with currentScore or keeps the scores within
     * totalScore.
     */
    private float passScore;
    private Quiz.Level level;

    /**
     * Scores start at 0f and the level at null until set.
     */
    public QuizResultModel(int quizId) {
        super(quizId);
    }

    public void setCurrentScore(float currentScore) {
        this.currentScore = currentScore;
    }

    public float getCurrentScore() {
        return currentScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public float getPassScore() {
        return passScore;
    }

    public void setPassScore(float passScore) {
        this.passScore = passScore;
    }

    public Quiz.Level getLevel() {
        return level;
    }

    public void setLevel(Quiz.Level level) {
        this.level = level;
    }
}
