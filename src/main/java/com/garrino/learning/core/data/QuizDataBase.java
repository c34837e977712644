/*
 * Reads a stored quiz from the content tables and the links around it. Each question or category
 * it returns is only an object built from an id, so its own row is read later. The total score is
 * worked out from the sub-questions. The download list gathers files of the quiz, its questions
 * and their answers in one query. Learner progress is handled by QuizStateDataBase and keyed by
 * the STORED type.
 */
package com.garrino.learning.core.data;

import com.garrino.learning.core.data.common.QuizType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A stored quiz (training or theme series): fixed questions, a passing score (score) and the
 * score of all its questions (totalScore).
 */
public class QuizDataBase extends QuizStateDataBase {

    public QuizDataBase(int id) {
        super(id);
    }

    @Override
    String getTable() {
        return "quiz";
    }

    @Override
    QuizType getQuizType() {
        // This is the quiz_type that QuizStateDataBase writes into every progress and score row of
        // this quiz.
        return QuizType.STORED;
    }

    public float getScore() {
        // Cast to Number so that an integer column and a real column both give a float.
        return ((Number) getColumn("score")).floatValue();
    }

    public float getTotalScore() {
        // Adds every sub-question score of every question in the quiz. For example, sub-question
        // scores 1 and 2 on one question and 3 on another give 6. With no rows, SUM is NULL and
        // floatValue gives 0.
        return Sql.floatValue("SELECT SUM(sq.score) FROM quiz_question qq JOIN sub_question sq "
                + "ON sq.question_id = qq.question_id WHERE qq.quiz_id = ?", Sql.args(id));
    }

    public List<QuestionDataBase> getQuestions() {
        List<QuestionDataBase> questions = new ArrayList<>();
        // Ties in ordering fall back to question_id, so the order stays the same from one call to
        // the next.
        for (int questionId : Sql.ids("SELECT question_id FROM quiz_question WHERE quiz_id = ? "
                + "ORDER BY ordering, question_id", Sql.args(id))) {
            questions.add(new QuestionDataBase(questionId));
        }
        return questions;
    }

    public int getQuestionCount() {
        return Sql.intValue("SELECT COUNT(*) FROM quiz_question WHERE quiz_id = ?", Sql.args(id), 0);
    }

    /** The categories the quiz is listed in. */
    public List<CategoryDataBase> getCategories() {
        List<CategoryDataBase> categories = new ArrayList<>();
        for (int categoryId : Sql.ids("SELECT category_id FROM quiz_category WHERE quiz_id = ? ORDER BY category_id",
                Sql.args(id))) {
            categories.add(new CategoryDataBase(categoryId));
        }
        return categories;
    }

    public List<MediaDataBase> getImages() {
        return Sql.medias("quiz", id, "AND m.mime_type LIKE 'image/%'");
    }

    /**
     * The asset-server files of the quiz, its questions and their answers whose type matches the
     * pattern (see MediaDataBase.getStringFromMimeType); outside videos are left out.
     */
    public Set<MediaDataBase> getMediasForDownload(String mimeType) {
        // The quiz id is bound three times, once for each owner branch. The LinkedHashSet keeps
        // the m.id order and holds a media linked to several owners only once, since equals
        // compares ids.
        return new LinkedHashSet<>(Sql.list("SELECT m.id, m.okulus_id, m.mime_type, m.url FROM media m "
                + "JOIN media_link l ON l.media_id = m.id WHERE m.url IS NULL AND m.mime_type LIKE ? AND ("
                + "(l.owner = 'quiz' AND l.owner_id = ?) "
                + "OR (l.owner = 'question' AND l.owner_id IN (SELECT question_id FROM quiz_question WHERE quiz_id = ?)) "
                + "OR (l.owner = 'answer' AND l.owner_id IN (SELECT a.id FROM answer a "
                + "JOIN sub_question sq ON sq.id = a.sub_question_id "
                + "JOIN quiz_question qq ON qq.question_id = sq.question_id WHERE qq.quiz_id = ?))) "
                + "ORDER BY m.id", Sql.args(mimeType, id, id, id), MediaDataBase::new));
    }
}
