package com.garrino.learning.core.data;

import android.database.Cursor;

import com.garrino.learning.core.data.common.QuizType;

import java.util.List;

/**
 * A proposed answer of a sub-question: a text, an image (its medias), or both.
 */
public class AnswerDataBase {

    private final int id;
    private final String text;
    private final boolean valid;

    AnswerDataBase(Cursor cursor) {
        this.id = cursor.getInt(0);
        this.text = cursor.isNull(1) ? null : cursor.getString(1);
        this.valid = cursor.getInt(2) != 0;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isValid() {
        return valid;
    }

    public List<MediaDataBase> getMedias() {
        return Sql.medias("answer", id, "");
    }

    /** Whether the learner chose this answer in that quiz. */
    public boolean isSelectedByUser(int userId, QuizType type, int quizId) {
        return Sql.exists("SELECT 1 FROM user_answer WHERE " + Sql.QUIZ_KEY + " AND answer_id = ?",
                Sql.args(Sql.quizKey(userId, type, quizId, id)));
    }
}
