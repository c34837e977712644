/*
 * Reads categories, lessons and quizzes from the local database store and converts the stored rows
 * into domain objects. Each method takes the store's Single and applies one mapper inside map, so
 * the conversion runs only when the Single is subscribed and an exception thrown by a mapper
 * reaches the subscriber as an error. The three mappers are created once per repository and reused
 * by every call.
 */
package com.garrino.cdr.data.entity.repository;

import com.garrino.cdr.data.entity.mapper.CategoryMapper;
import com.garrino.cdr.data.entity.mapper.LessonMapper;
import com.garrino.cdr.data.entity.mapper.QuizMapper;
import com.garrino.cdr.data.entity.repository.datasource.database.DatabaseCategoryDataStore;
import com.garrino.cdr.domain.category.Category;
import com.garrino.cdr.domain.category.repository.CategoryRepository;
import com.garrino.cdr.domain.lesson.Lesson;
import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.learning.core.data.CategoryDataBase;
import com.garrino.learning.core.data.LessonDataBase;
import com.garrino.learning.core.data.QuizDataBase;
import com.garrino.learning.core.data.common.Select;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

public class CategoryDataRepository implements CategoryRepository
{
    /**
     * Store and mappers are fixed per instance; results from all three sub-category queries go
     * through the same CategoryMapper.
     */
    private final DatabaseCategoryDataStore categoryDataStore = new DatabaseCategoryDataStore();
    private final CategoryMapper categoryEntityMapper = new CategoryMapper();
    private final LessonMapper lessonMapper = new LessonMapper();
    private final QuizMapper quizMapper = new QuizMapper();

    @Override
    public Single<List<Category>> subCategoryWithLessonList(int categoryId)
    {
        return this.categoryDataStore.getSubCategoryWithLessonList(categoryId)
                .map(new Function<List<CategoryDataBase>, List<Category>>()
                {
                    @Override
                    public List<Category> apply(List<CategoryDataBase> categoryDataBaseList) {
                        return categoryEntityMapper.transform(categoryDataBaseList);
                    }
                });
    }

    @Override
    public Single<List<Category>> subCategoryWithQuizList(int categoryId, Integer[] excludedSubCategoryList, Select select)
    {
        // Excluded sub-category ids and the Select option are handed to the store unchanged; this
        // repository does no filtering of its own.
        return this.categoryDataStore.getSubCategoryWithQuizList(categoryId, excludedSubCategoryList, select)
                .map(new Function<List<CategoryDataBase>, List<Category>>()
                {
                    @Override
                    public List<Category> apply(List<CategoryDataBase> categoryDataBaseList) {
                        return categoryEntityMapper.transform(categoryDataBaseList);
                    }
                });
    }

    @Override
    public Single<List<Category>> subCategoryWithQuizList(int categoryId)
    {
        // Overload without exclusions or Select; whatever defaults apply are decided by the
        // store's single-argument query.
        return this.categoryDataStore.getSubCategoryWithQuizList(categoryId)
                .map(new Function<List<CategoryDataBase>, List<Category>>()
                {
                    @Override
                    public List<Category> apply(List<CategoryDataBase> categoryDataBaseList) {
                        return categoryEntityMapper.transform(categoryDataBaseList);
                    }
                });
    }

    @Override
    public Single<List<Lesson>> getLessonList(int categoryId)
    {
        // Lessons and quizzes are fetched by category id and mapped with their own mappers rather
        // than CategoryMapper.
        return this.categoryDataStore.getLessonList(categoryId)
                .map(new Function<List<LessonDataBase>, List<Lesson>>()
                {
                    @Override
                    public List<Lesson> apply(@NonNull List<LessonDataBase> lessonDataBaseList) {
                        return CategoryDataRepository.this.lessonMapper.transform(lessonDataBaseList);
                    }
                });
    }

    @Override
    public Single<List<Quiz>> getQuizList(int categoryId)
    {
        // An empty list from the store goes to the mapper like any other list; nothing here treats
        // it specially.
        return this.categoryDataStore.getQuizList(categoryId)
                .map(new Function<List<QuizDataBase>, List<Quiz>>()
                {
                    @Override
                    public List<Quiz> apply(@NonNull List<QuizDataBase> quizDataBaseList) {
                        return quizMapper.transform(quizDataBaseList);
                    }
                });
    }
}
