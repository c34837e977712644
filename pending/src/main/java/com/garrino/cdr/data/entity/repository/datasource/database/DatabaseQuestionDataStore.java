/*
 * Exposes a question lookup and the saving of a user's answers as RxJava Singles that do their
 * database work on subscription and skip emitting once the subscriber has disposed.
 */
package com.garrino.cdr.data.entity.repository.datasource.database;

import com.garrino.cdr.CDRApplication;
import com.garrino.learning.core.data.QuestionDataBase;
import com.garrino.learning.core.data.SubQuestionDataBase;
import com.garrino.learning.core.data.common.QuizType;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.List;

public class DatabaseQuestionDataStore {

    public DatabaseQuestionDataStore() {}

    /**
     * Emits a QuestionDataBase built fresh for questionId on every subscription.
     */
    public Single<QuestionDataBase> getQuestion(int questionId) {
        return Single.create(new SingleOnSubscribe<QuestionDataBase>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<QuestionDataBase> emitter) {
                QuestionDataBase question = new QuestionDataBase(questionId);
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(question);
                }
            }
        });
    }

    /**
     * Saves answerIdList for the current user inside currentQuizId with the validation modes fixed
     * to QuestionDataBase.Validate.ALL_SUB_QUESTIONS and
     * SubQuestionDataBase.Validate.ALL_ANSWERS_BAD_ANSWER_NOT_AUTHORIZE; emits the boolean
     * setUserAnswers returns rather than failing on false.
     */
    public Single<Boolean> setAnswers(int questionId, QuizType type, int currentQuizId, List<Integer> answerIdList) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<Boolean> emitter) {
                boolean status = new QuestionDataBase(questionId).setUserAnswers(CDRApplication.getUserId(), type, currentQuizId, answerIdList, QuestionDataBase.Validate.ALL_SUB_QUESTIONS, SubQuestionDataBase.Validate.ALL_ANSWERS_BAD_ANSWER_NOT_AUTHORIZE);
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(status);
                }
            }
        });
    }

}
