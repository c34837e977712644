package com.garrino.learning.core.data;

import android.database.Cursor;

import java.util.List;

/**
 * One part of a question, with its answers, the score it is worth and its explanations.
 */
public class SubQuestionDataBase {

    /** When a sub-question counts as right. */
    public enum Validate {
        /** Every valid answer is chosen, and no other. */
        ALL_ANSWERS_BAD_ANSWER_NOT_AUTHORIZE
    }

    private final int id;
    private final String text;
    private final float score;

    SubQuestionDataBase(Cursor cursor) {
        this.id = cursor.getInt(0);
        this.text = cursor.isNull(1) ? null : cursor.getString(1);
        this.score = cursor.getFloat(2);
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public float getScore() {
        return score;
    }

    public List<AnswerDataBase> getAnswers() {
        return Sql.list("SELECT id, text, valid FROM answer WHERE sub_question_id = ? ORDER BY ordering, id",
                Sql.args(id), AnswerDataBase::new);
    }

    public List<ExplanationDataBase> getExplanations() {
        return Sql.list("SELECT text FROM explanation WHERE sub_question_id = ? ORDER BY id",
                Sql.args(id), cursor -> new ExplanationDataBase(cursor.getString(0)));
    }
}
