/*
 * Copies a Quiz into a QuizItemModel field by field after rejecting null. Two values change name
 * on the way: the quiz's last score becomes the model's current score, and its passing score
 * becomes the model's score. Total score, status, level, type, category, current question, image
 * and answer flag pass through as they are.
 */
package com.garrino.cdr.presentation.model.learning.mapper;

import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.learning.QuizItemModel;

public class QuizItemModelMapper extends EntityModelMapper<Quiz, QuizItemModel> {

    @Override
    public QuizItemModel transform(Quiz quiz) {
        if (quiz == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        QuizItemModel quizItemModel = new QuizItemModel(quiz.getId(), quiz.getName());
        quizItemModel.setCategoryId(quiz.getCategoryId());
        quizItemModel.setPremium(quiz.isPremiumAccess());
        quizItemModel.setStatus(quiz.getStatus());
        quizItemModel.setLevel(quiz.getLevel());
        quizItemModel.setCurrentScore(quiz.getLastScore());
        quizItemModel.setTotalScore(quiz.getTotalScore());
        // setScore receives the passing threshold, not an achieved score, so the model's score
        // holds the target to reach.
        quizItemModel.setScore(quiz.getPassingScore());
        quizItemModel.setCurrentQuestionId(quiz.getCurrentQuestionId());
        quizItemModel.setType(quiz.getType());
        quizItemModel.setImageId(quiz.getImageId());
        quizItemModel.setHasUserAnswers(quiz.getHasUserAnswers());

        return quizItemModel;
    }

}
