/*
 * Holds one row of user_score, filled from the columns of SELECT by position. Since quizId is read
 * with quizType, the caller picks the quiz getter that matches the type. Each getter builds a new
 * object without checking the type.
 */
package com.garrino.learning.core.data;

import android.database.Cursor;

import com.garrino.learning.core.data.common.QuizType;

/**
 * A score the learner made on a quiz; createdAt is in seconds. bookmarkId is the id the bookmark
 * service gave it, null until it is uploaded.
 */
public class ScoreDataBase {

    /**
     * Column order must match the constructor's indexes. The trailing space lets callers append a
     * WHERE clause.
     */
    static final String SELECT = "SELECT id, quiz_type, quiz_id, value, created_at, bookmark_id FROM user_score ";

    private final int id;
    private final QuizType quizType;
    private final int quizId;
    private final float value;
    private final long createdAt;
    private Integer bookmarkId;

    ScoreDataBase(Cursor cursor) {
        this.id = cursor.getInt(0);
        // quiz_type is stored as an ordinal, so reordering QuizType changes what stored rows mean.
        this.quizType = QuizType.values()[cursor.getInt(1)];
        this.quizId = cursor.getInt(2);
        this.value = cursor.getFloat(3);
        this.createdAt = cursor.getLong(4);
        // Checked for NULL first so that a score not yet uploaded keeps bookmarkId null rather
        // than a number.
        this.bookmarkId = cursor.isNull(5) ? null : cursor.getInt(5);
    }

    public QuizType getQuizType() {
        return quizType;
    }

    public QuizDataBase getQuiz() {
        return new QuizDataBase(quizId);
    }

    public GeneratedQuizDataBase getGeneratedQuiz() {
        return new GeneratedQuizDataBase(quizId);
    }

    public CustomQuizDataBase getCustomQuiz() {
        return new CustomQuizDataBase(quizId);
    }

    public float getValue() {
        return value;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public Integer getBookmarkId() {
        return bookmarkId;
    }

    public void setBookmarkId(Integer bookmarkId) {
        // The database is written before the field, so if execSQL throws, the object keeps its old
        // value.
        Sql.db().execSQL("UPDATE user_score SET bookmark_id = ? WHERE id = ?", new Object[]{bookmarkId, id});
        this.bookmarkId = bookmarkId;
    }
}
