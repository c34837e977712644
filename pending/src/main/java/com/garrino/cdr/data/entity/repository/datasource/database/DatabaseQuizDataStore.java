/*
 * Gives access to a quiz and its per-user progress as RxJava Singles: on subscription each one
 * builds a QuizDataBase for quizId, performs one read or write, passing CDRApplication.getUserId()
 * where the data is per user, and emits the result unless disposed. Nothing is cached between
 * calls, so resubscribing repeats the database work. The status, current-question, delete and
 * score methods emit the boolean the database layer returns rather than failing the Single.
 */
package com.garrino.cdr.data.entity.repository.datasource.database;

import com.garrino.cdr.CDRApplication;
import com.garrino.learning.core.data.MediaDataBase;
import com.garrino.learning.core.data.QuestionDataBase;
import com.garrino.learning.core.data.QuizDataBase;
import com.garrino.learning.core.data.common.Status;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.List;
import java.util.Set;

public class DatabaseQuizDataStore {

    public DatabaseQuizDataStore() {}

    /**
     * Every question of the quiz, unlike the generated-quiz store, which asks only for the
     * questions selected for the user.
     */
    public Single<List<QuestionDataBase>> getQuestionList(int quizId) {
        return Single.create(new SingleOnSubscribe<List<QuestionDataBase>>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<List<QuestionDataBase>> emitter) {
                List<QuestionDataBase> questionList = new QuizDataBase(quizId).getQuestions();
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(questionList);
                }
            }
        });
    }

    /**
     * Emits the object built from quizId without calling any query on it.
     */
    public Single<QuizDataBase> getQuiz(int quizId) {
        return Single.create(new SingleOnSubscribe<QuizDataBase>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<QuizDataBase> emitter) {
                QuizDataBase quiz = new QuizDataBase(quizId);
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(quiz);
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
                boolean status = new QuizDataBase(quizId).setStatus(CDRApplication.getUserId(), Status.END);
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
                boolean status = new QuizDataBase(quizId).setCurrentQuestionId(CDRApplication.getUserId(), questionId);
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
                boolean status = new QuizDataBase(quizId).deleteCurrentState(CDRApplication.getUserId());
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(status);
                }
            }
        });
    }

    /**
     * Reads the current score and then saves it through addScore on the same instance, so the
     * stored value is the score at subscription time.
     */
    public Single<Boolean> addScore(int quizId) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) {
                QuizDataBase quizDataBase = new QuizDataBase(quizId);
                float score = quizDataBase.getCurrentScore(CDRApplication.getUserId());
                boolean status = quizDataBase.addScore(CDRApplication.getUserId(), score);
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(status);
                }
            }
        });
    }

    /**
     * Asks for the media to download, passing the string form of MediaDataBase.MimeType.ALL as the
     * type argument; the result is a Set, so entries that are equal under MediaDataBase equality
     * appear once.
     */
    public Single<Set<MediaDataBase>> getMediaDownloadList(int quizId) {
        return Single.create(new SingleOnSubscribe<Set<MediaDataBase>>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<Set<MediaDataBase>> emitter) {
                QuizDataBase quiz = new QuizDataBase(quizId);
                Set<MediaDataBase> mediaDataBaseList = quiz.getMediasForDownload(MediaDataBase.getStringFromMimeType(MediaDataBase.MimeType.ALL));
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(mediaDataBaseList);
                }
            }
        });
    }
}
