/*
 * Exposes category queries from the learning database as RxJava Singles, each building a
 * CategoryDataBase for the given id inside subscribe and emitting what the query returns. The
 * query therefore runs again on every subscription, on whatever scheduler the caller subscribes
 * on, and its result is dropped if the subscriber has already disposed. Sub-category lookups
 * always ask for ascending order and filter on lessons or quizzes.
 */
package com.garrino.cdr.data.entity.repository.datasource.database;

import com.garrino.learning.core.data.CategoryDataBase;
import com.garrino.learning.core.data.LessonDataBase;
import com.garrino.learning.core.data.QuizDataBase;
import com.garrino.learning.core.data.common.Filter;
import com.garrino.learning.core.data.common.Ordering;
import com.garrino.learning.core.data.common.Select;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.List;

public class DatabaseCategoryDataStore {

    public DatabaseCategoryDataStore() {}

    /**
     * Sub-categories of categoryId, ascending, filtered with Filter.LESSON.
     */
    public Single<List<CategoryDataBase>> getSubCategoryWithLessonList(int categoryId) {
        return Single.create(new SingleOnSubscribe<List<CategoryDataBase>>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<List<CategoryDataBase>> emitter) {
                List<CategoryDataBase> subCategoryList = new CategoryDataBase(categoryId).getSubCategories(Ordering.ASC, Filter.LESSON);
                // A disposed subscriber gets nothing; the query has already run by then.
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(subCategoryList);
                }
            }
        });
    }

    /**
     * Same as the lesson variant but filtered with Filter.QUIZ.
     */
    public Single<List<CategoryDataBase>> getSubCategoryWithQuizList(int categoryId) {
        return Single.create(new SingleOnSubscribe<List<CategoryDataBase>>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<List<CategoryDataBase>> emitter) {
                List<CategoryDataBase> subCategoryList = new CategoryDataBase(categoryId).getSubCategories(Ordering.ASC, Filter.QUIZ);
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(subCategoryList);
                }
            }
        });
    }

    /**
     * Like the one-argument quiz overload, but also hands categoriesId and select to
     * getSubCategories.
     */
    public Single<List<CategoryDataBase>> getSubCategoryWithQuizList(int categoryId, Integer[] categoriesId, Select select) {
        return Single.create(new SingleOnSubscribe<List<CategoryDataBase>>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<List<CategoryDataBase>> emitter) {
                List<CategoryDataBase> subCategoryList = new CategoryDataBase(categoryId).getSubCategories(Ordering.ASC, Filter.QUIZ, categoriesId, select);
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(subCategoryList);
                }
            }
        });
    }

    /**
     * Lessons read directly from categoryId, not through its sub-categories.
     */
    public Single<List<LessonDataBase>> getLessonList(int categoryId) {
        return Single.create(new SingleOnSubscribe<List<LessonDataBase>>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<List<LessonDataBase>> emitter) {
                List<LessonDataBase> lessonList = new CategoryDataBase(categoryId).getLessons();
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(lessonList);
                }
            }
        });
    }

    /**
     * Quizzes read directly from categoryId, not through its sub-categories.
     */
    public Single<List<QuizDataBase>> getQuizList(int categoryId) {
        return Single.create(new SingleOnSubscribe<List<QuizDataBase>>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<List<QuizDataBase>> emitter) {
                List<QuizDataBase> quizList = new CategoryDataBase(categoryId).getQuizzes();
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(quizList);
                }
            }
        });
    }
}
