package com.garrino.learning.core.data;

import android.database.sqlite.SQLiteDatabase;

import com.garrino.learning.core.data.common.QuizType;
import com.garrino.learning.core.data.common.Status;

import java.util.List;

/**
 * A quiz of one of the three kinds, with the learner's progress on it: status, question reached,
 * answers, questions drawn for the learner, scores.
 */
public abstract class QuizStateDataBase extends EntityDataBase {

    protected QuizStateDataBase(int id) {
        super(id);
    }

    abstract QuizType getQuizType();

    public String getName() {
        return (String) getColumn("name");
    }

    private Object[] bindKey(int userId, Object... more) {
        return Sql.quizKey(userId, getQuizType(), id, more);
    }

    private String[] key(int userId, Object... more) {
        return Sql.args(bindKey(userId, more));
    }

    public Status getStatus(int userId) {
        int status = Sql.intValue("SELECT status FROM user_quiz WHERE " + Sql.QUIZ_KEY, key(userId), 0);
        return Status.values()[status];
    }

    public boolean setStatus(int userId, Status status) {
        Sql.ensureQuizRow(userId, getQuizType(), id);
        Sql.db().execSQL("UPDATE user_quiz SET status = ? WHERE " + Sql.QUIZ_KEY,
                new Object[]{status.ordinal(), userId, getQuizType().ordinal(), id});
        return true;
    }

    /** Remembers the question reached; the quiz is then in progress unless it was done before. */
    public boolean setCurrentQuestionId(int userId, int questionId) {
        Sql.raiseQuizStatus(userId, getQuizType(), id, Status.PROGRESS);
        Sql.db().execSQL("UPDATE user_quiz SET current_question_id = ? WHERE " + Sql.QUIZ_KEY,
                new Object[]{questionId, userId, getQuizType().ordinal(), id});
        return true;
    }

    /** The question reached, -1 when none. */
    public int getCurrentQuestionId(int userId) {
        return Sql.intValue("SELECT current_question_id FROM user_quiz WHERE " + Sql.QUIZ_KEY, key(userId), -1);
    }

    /** Forgets the current attempt: answers, question scores, questions drawn, question reached. */
    public boolean deleteCurrentState(int userId) {
        SQLiteDatabase db = Sql.db();
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM user_answer WHERE " + Sql.QUIZ_KEY, bindKey(userId));
            db.execSQL("DELETE FROM user_question WHERE " + Sql.QUIZ_KEY, bindKey(userId));
            db.execSQL("DELETE FROM user_question_selected WHERE " + Sql.QUIZ_KEY, bindKey(userId));
            db.execSQL("UPDATE user_quiz SET current_question_id = -1 WHERE " + Sql.QUIZ_KEY, bindKey(userId));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /** Sum of the learner's question scores in the current attempt. */
    public float getCurrentScore(int userId) {
        return Sql.floatValue("SELECT SUM(score) FROM user_question WHERE " + Sql.QUIZ_KEY, key(userId));
    }

    public boolean hasUserAnswers(int userId) {
        return Sql.exists("SELECT 1 FROM user_answer WHERE " + Sql.QUIZ_KEY, key(userId));
    }

    /** Records a finished attempt's score, dated now. */
    public boolean addScore(int userId, float score) {
        Sql.db().execSQL("INSERT INTO user_score (user_id, quiz_type, quiz_id, value, created_at) VALUES (?, ?, ?, ?, ?)",
                bindKey(userId, score, System.currentTimeMillis() / 1000L));
        return true;
    }

    /**
     * Records a score kept by the bookmark service (createdAt in milliseconds); false when that
     * bookmark entry is already here.
     */
    public boolean addScore(int userId, int score, int bookmarkId, long createdAt) {
        if (Sql.exists("SELECT 1 FROM user_score WHERE " + Sql.QUIZ_KEY + " AND bookmark_id = ?", key(userId, bookmarkId))) {
            return false;
        }
        Sql.db().execSQL("INSERT INTO user_score (user_id, quiz_type, quiz_id, value, created_at, bookmark_id) "
                + "VALUES (?, ?, ?, ?, ?, ?)", bindKey(userId, (float) score, createdAt / 1000L, bookmarkId));
        return true;
    }

    /** The learner's latest score on this quiz, null when none. */
    public ScoreDataBase getLastScore(int userId) {
        List<ScoreDataBase> scores = Sql.list(ScoreDataBase.SELECT + "WHERE " + Sql.QUIZ_KEY
                + " ORDER BY created_at DESC, id DESC LIMIT 1", key(userId), ScoreDataBase::new);
        return scores.isEmpty() ? null : scores.get(0);
    }

    /**
     * The questions drawn for the learner, in their order; null stands for a question that the
     * current content no longer holds.
     */
    List<QuestionDataBase> getSelection(int userId) {
        return Sql.list("SELECT s.question_id, q.id FROM user_question_selected s LEFT JOIN question q "
                        + "ON q.id = s.question_id WHERE s." + Sql.QUIZ_KEY.replace(" AND ", " AND s.")
                        + " ORDER BY s.ordering", key(userId),
                cursor -> cursor.isNull(1) ? null : new QuestionDataBase(cursor.getInt(0)));
    }

    void saveSelection(int userId, Iterable<Integer> questionIds) {
        SQLiteDatabase db = Sql.db();
        db.beginTransaction();
        try {
            int ordering = 0;
            for (Integer questionId : questionIds) {
                db.execSQL("INSERT OR IGNORE INTO user_question_selected (user_id, quiz_type, quiz_id, question_id, ordering) "
                        + "VALUES (?, ?, ?, ?, ?)", bindKey(userId, questionId, ordering++));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Questions of the quizzes under the categories (at any depth), at most max. */
    static List<Integer> drawQuestions(List<Integer> categoryIds, int max, boolean random) {
        StringBuilder seed = new StringBuilder();
        Object[] values = new Object[categoryIds.size() + 1];
        for (int i = 0; i < categoryIds.size(); i++) {
            seed.append(i == 0 ? "?" : ", ?");
            values[i] = categoryIds.get(i);
        }
        values[categoryIds.size()] = max;
        return Sql.ids("WITH RECURSIVE tree(id) AS (SELECT id FROM category WHERE id IN (" + seed + ") "
                + "UNION ALL SELECT c.id FROM category c JOIN tree t ON c.parent_id = t.id) "
                + "SELECT qq.question_id FROM quiz_question qq JOIN quiz_category qc ON qc.quiz_id = qq.quiz_id "
                + "WHERE qc.category_id IN (SELECT id FROM tree) GROUP BY qq.question_id "
                + (random ? "ORDER BY RANDOM() " : "ORDER BY MIN(qc.ordering), MIN(qq.ordering), qq.question_id ")
                + "LIMIT CAST(? AS INTEGER)", Sql.args(values));
    }
}
