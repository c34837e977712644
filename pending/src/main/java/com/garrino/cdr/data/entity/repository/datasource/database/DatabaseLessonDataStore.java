/*
 * Provides a lesson lookup and per-user lesson status updates as RxJava Singles that run their
 * database call on each subscription and emit only if the subscriber is still attached.
 */
package com.garrino.cdr.data.entity.repository.datasource.database;

import com.garrino.cdr.CDRApplication;
import com.garrino.learning.core.data.LessonDataBase;
import com.garrino.learning.core.data.common.Status;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;

public class DatabaseLessonDataStore {

    public DatabaseLessonDataStore() {}

    /**
     * Emits a LessonDataBase built for lessonId without calling any other method on it.
     */
    public Single<LessonDataBase> getLesson(int lessonId) {
        return Single.create(new SingleOnSubscribe<LessonDataBase>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<LessonDataBase> emitter) {
                LessonDataBase lesson = new LessonDataBase(lessonId);
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(lesson);
                }
            }
        });
    }

    /**
     * Saves the given status for the current user and emits the boolean setStatus returns; a false
     * result still completes the Single successfully.
     */
    public Single<Boolean> status(int lessonId, Status status) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) {
                boolean statusSaved = new LessonDataBase(lessonId).setStatus(CDRApplication.getUserId(), status);
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(statusSaved);
                }
            }
        });
    }
}
