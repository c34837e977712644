/*
 * Reads a question from the database store and saves the chosen answers for it. The lookup uses
 * only the question id, while the quiz type and quiz id are passed to QuestionMapper together with
 * the stored row.
 */
package com.garrino.cdr.data.entity.repository;

import com.garrino.cdr.data.entity.mapper.QuestionMapper;
import com.garrino.cdr.data.entity.repository.datasource.database.DatabaseQuestionDataStore;
import com.garrino.cdr.domain.question.Question;
import com.garrino.cdr.domain.question.repository.QuestionRepository;
import com.garrino.learning.core.data.QuestionDataBase;
import com.garrino.learning.core.data.common.QuizType;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

public class QuestionDataRepository implements QuestionRepository
{
    private final DatabaseQuestionDataStore questionDataStore = new DatabaseQuestionDataStore();
    private final QuestionMapper questionMapper = new QuestionMapper();

    @Override
    public Single<Question> getQuestion(int questionId, final QuizType quizType, final int quizId)
    {
        return this.questionDataStore.getQuestion(questionId)
                .map(new Function<QuestionDataBase, Question>()
                {
                    @Override
                    public Question apply(@NonNull QuestionDataBase questionDataBase) {
                        return questionMapper.transform(questionDataBase, quizType, quizId);
                    }
                });
    }

    @Override
    public Single<Boolean> setAnswerList(int questionId, QuizType quizType,int quizId, List<Integer> answerList){
        // Answer ids go to the store with the same question id, quiz type and quiz id; the
        // returned boolean comes from the store unmapped.
        return this.questionDataStore.setAnswers(questionId, quizType, quizId, answerList);
    }
}
