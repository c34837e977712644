package com.garrino.cdr.presentation.model.learning.mapper;

import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.learning.QuizResultModel;

/**
 * Maps a quiz to its score summary: the last score becomes the current score and the passing score
 * the pass score, as in QuizItemModelMapper.
 */
public class QuizResultModelMapper extends EntityModelMapper<Quiz, QuizResultModel> {

    @Override
    public QuizResultModel transform(Quiz quiz) {
        if (quiz == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        QuizResultModel quizResultModel = new QuizResultModel(quiz.getId());
        quizResultModel.setCurrentScore(quiz.getLastScore());
        quizResultModel.setTotalScore(quiz.getTotalScore());
        quizResultModel.setPassScore(quiz.getPassingScore());
        quizResultModel.setLevel(quiz.getLevel());
        return quizResultModel;
    }

}
