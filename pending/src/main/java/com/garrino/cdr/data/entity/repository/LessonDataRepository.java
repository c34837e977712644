/*
 * Loads a lesson from the database store and maps it to a domain Lesson, and writes a lesson's
 * status back through the same store; both methods work by lesson id.
 */
package com.garrino.cdr.data.entity.repository;

import com.garrino.cdr.data.entity.mapper.LessonMapper;
import com.garrino.cdr.data.entity.repository.datasource.database.DatabaseLessonDataStore;
import com.garrino.cdr.domain.lesson.Lesson;
import com.garrino.cdr.domain.lesson.repository.LessonRepository;
import com.garrino.learning.core.data.LessonDataBase;
import com.garrino.learning.core.data.common.Status;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class LessonDataRepository implements LessonRepository
{
    private final DatabaseLessonDataStore lessonDataStore = new DatabaseLessonDataStore();
    private final LessonMapper lessonMapper = new LessonMapper();

    @Override
    public Single<Lesson> getLesson(int lessonId)
    {
        // map applies LessonMapper only after the store emits, so a failed lookup skips mapping
        // and surfaces the store's error.
        return this.lessonDataStore.getLesson(lessonId)
                .map(new Function<LessonDataBase, Lesson>()
                {
                    @Override
                    public Lesson apply(@NonNull LessonDataBase lessonDataBase) {
                        return lessonMapper.transform(lessonDataBase);
                    }
                });
    }

    @Override
    public Single<Boolean> setStatus(int lessonId, Status status){
        // The store's Single is returned as is, so its boolean and any error reach the caller
        // unchanged.
        return this.lessonDataStore.status(lessonId, status);
    }
}
