/*
 * Wraps reads and per-user state changes of a generated quiz as RxJava Singles. Each Single builds
 * a GeneratedQuizDataBase for the quiz id on subscription, calls one of its methods, passing
 * CDRApplication.getUserId() where the data is per user, and emits the returned value unless
 * disposed. Write methods emit the boolean the database layer returns instead of failing the
 * Single, so callers must check it.
 */
package com.garrino.cdr.data.entity.repository.datasource.database;

import com.garrino.cdr.CDRApplication;
import com.garrino.learning.core.data.GeneratedQuizDataBase;
import com.garrino.learning.core.data.QuestionDataBase;
import com.garrino.learning.core.data.common.Status;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.List;

public class DatabaseGeneratedQuizDataStore {

    public DatabaseGeneratedQuizDataStore() {}

    /**
     * Only the questions selected for the current user, not the quiz's full question set.
     */
    public Single<List<QuestionDataBase>> getQuestionList(int quizId) {
        return Single.create(new SingleOnSubscribe<List<QuestionDataBase>>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<List<QuestionDataBase>> emitter) {
                List<QuestionDataBase> questionList = new GeneratedQuizDataBase(quizId).getQuestionsSelected(CDRApplication.getUserId());
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(questionList);
                }
            }
        });
    }

    /**
     * Emits the object built from quizId without calling any query on it.
     */
    public Single<GeneratedQuizDataBase> getGeneratedQuiz(int quizId) {
        return Single.create(new SingleOnSubscribe<GeneratedQuizDataBase>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<GeneratedQuizDataBase> emitter) {
                GeneratedQuizDataBase generatedQuizDataBase = new GeneratedQuizDataBase(quizId);
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(generatedQuizDataBase);
                }
            }
        });
    }

    /**
     * Marks the quiz as Status.END for the current user.
     */
    public Single<Boolean> statusEnd(int quizId) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) {
                boolean status = new GeneratedQuizDataBase(quizId).setStatus(CDRApplication.getUserId(), Status.END);
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(status);
                }
            }
        });
    }

    /**
     * Stores questionId as the current question of this quiz for the current user.
     */
    public Single<Boolean> setCurrentQuestionId(int quizId, int questionId) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) {
                boolean status = new GeneratedQuizDataBase(quizId).setCurrentQuestionId(CDRApplication.getUserId(), questionId);
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(status);
                }
            }
        });
    }

    /**
     * Clears the current user's saved state for this quiz.
     */
    public Single<Boolean> deleteCurrentState(int quizId) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) {
                boolean status = new GeneratedQuizDataBase(quizId).deleteCurrentState(CDRApplication.getUserId());
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(status);
                }
            }
        });
    }

    /**
     * Reads the current score and then saves it through addScore, so the stored value is the score
     * as it stood at subscription time.
     */
    public Single<Boolean> addScore(int quizId) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) {
                // One instance serves both the read and the write.
                GeneratedQuizDataBase generatedQuizDataBase = new GeneratedQuizDataBase(quizId);
                float score = generatedQuizDataBase.getCurrentScore(CDRApplication.getUserId());
                boolean status = generatedQuizDataBase.addScore(CDRApplication.getUserId(), score);
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(status);
                }
            }
        });
    }

}
