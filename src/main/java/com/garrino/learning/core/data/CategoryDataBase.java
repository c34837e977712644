package com.garrino.learning.core.data;

import com.garrino.learning.core.data.common.Filter;
import com.garrino.learning.core.data.common.Ordering;
import com.garrino.learning.core.data.common.QuizType;
import com.garrino.learning.core.data.common.Select;
import com.garrino.learning.core.data.common.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A category of the content tree, with its lessons and quizzes. "Deep" counts take in the whole
 * tree under the category.
 */
public class CategoryDataBase extends EntityDataBase {

    public CategoryDataBase(int id) {
        super(id);
    }

    @Override
    String getTable() {
        return "category";
    }

    public String getName() {
        return (String) getColumn("name");
    }

    public List<MediaDataBase> getImages() {
        return Sql.medias("category", id, "AND m.mime_type LIKE 'image/%'");
    }

    /** The direct sub-categories, in content order. */
    public List<CategoryDataBase> getSubCategories() {
        List<CategoryDataBase> categories = new ArrayList<>();
        for (int categoryId : Sql.ids("SELECT id FROM category WHERE parent_id = ? ORDER BY ordering, id", Sql.args(id))) {
            categories.add(new CategoryDataBase(categoryId));
        }
        return categories;
    }

    /** The direct sub-categories that hold lessons, or quizzes, at any depth. */
    public List<CategoryDataBase> getSubCategories(Ordering ordering, Filter filter) {
        List<CategoryDataBase> categories = new ArrayList<>();
        for (CategoryDataBase category : getSubCategories()) {
            if ((filter == Filter.LESSON ? category.getNbLessonDeep() : category.getNbQuizDeep()) > 0) {
                categories.add(category);
            }
        }
        return categories;
    }

    /** Same, keeping only (IN) or dropping (NOT_IN) the given category ids. */
    public List<CategoryDataBase> getSubCategories(Ordering ordering, Filter filter, Integer[] categoriesId, Select select) {
        List<Integer> ids = Arrays.asList(categoriesId);
        List<CategoryDataBase> categories = new ArrayList<>();
        for (CategoryDataBase category : getSubCategories(ordering, filter)) {
            if (ids.contains(category.getId()) == (select == Select.IN)) {
                categories.add(category);
            }
        }
        return categories;
    }

    public List<LessonDataBase> getLessons() {
        List<LessonDataBase> lessons = new ArrayList<>();
        for (int lessonId : Sql.ids("SELECT id FROM lesson WHERE category_id = ? ORDER BY ordering, id", Sql.args(id))) {
            lessons.add(new LessonDataBase(lessonId));
        }
        return lessons;
    }

    public List<QuizDataBase> getQuizzes() {
        List<QuizDataBase> quizzes = new ArrayList<>();
        for (int quizId : Sql.ids("SELECT quiz_id FROM quiz_category WHERE category_id = ? ORDER BY ordering, quiz_id",
                Sql.args(id))) {
            quizzes.add(new QuizDataBase(quizId));
        }
        return quizzes;
    }

    public int getNbLessonDirect() {
        return Sql.intValue("SELECT COUNT(*) FROM lesson WHERE category_id = ?", Sql.args(id), 0);
    }

    public int getNbLessonDeep() {
        return Sql.intValue(Sql.TREE + "SELECT COUNT(*) FROM lesson WHERE category_id IN (SELECT id FROM tree)",
                Sql.args(id), 0);
    }

    public int getNbQuizDeep() {
        return Sql.intValue(Sql.TREE + "SELECT COUNT(DISTINCT quiz_id) FROM quiz_category "
                + "WHERE category_id IN (SELECT id FROM tree)", Sql.args(id), 0);
    }

    /** The number of categories under this one, at any depth. */
    public int getNbChildDeep() {
        return Sql.intValue(Sql.TREE + "SELECT COUNT(*) - 1 FROM tree", Sql.args(id), 0);
    }

    /** Lessons of the tree whose status for the learner is that one (no state counts as NOT_DEFINED). */
    public int getNbLessonsStatus(int userId, Status status) {
        return Sql.intValue(Sql.TREE + "SELECT COUNT(*) FROM lesson l LEFT JOIN user_lesson ul "
                + "ON ul.lesson_id = l.id AND ul.user_id = CAST(? AS INTEGER) "
                + "WHERE l.category_id IN (SELECT id FROM tree) AND COALESCE(ul.status, 0) = CAST(? AS INTEGER)",
                Sql.args(id, userId, status.ordinal()), 0);
    }

    /** Stored quizzes of the tree whose status for the learner is that one. */
    public int getNbQuizzesStatus(int userId, Status status) {
        return Sql.intValue(Sql.TREE + "SELECT COUNT(DISTINCT qc.quiz_id) FROM quiz_category qc LEFT JOIN user_quiz uq "
                + "ON uq.quiz_id = qc.quiz_id AND uq.user_id = CAST(? AS INTEGER) AND uq.quiz_type = CAST(? AS INTEGER) "
                + "WHERE qc.category_id IN (SELECT id FROM tree) AND COALESCE(uq.status, 0) = CAST(? AS INTEGER)",
                Sql.args(id, userId, QuizType.STORED.ordinal(), status.ordinal()), 0);
    }
}
