package com.garrino.learning.core.data;

import android.database.sqlite.SQLiteDatabase;

import com.garrino.learning.core.data.common.QuizType;
import com.garrino.learning.core.data.common.Status;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A question of the content, and the learner's answer to it within one quiz.
 */
public class QuestionDataBase extends EntityDataBase {

    /** When a question counts as right. */
    public enum Validate {
        /** Every sub-question is right; the question then scores the sum of their scores. */
        ALL_SUB_QUESTIONS
    }

    public QuestionDataBase(int id) {
        super(id);
    }

    @Override
    String getTable() {
        return "question";
    }

    public String getText() {
        return (String) getColumn("text");
    }

    public List<SubQuestionDataBase> getSubQuestions() {
        return Sql.list("SELECT id, text, score FROM sub_question WHERE question_id = ? ORDER BY ordering, id",
                Sql.args(id), SubQuestionDataBase::new);
    }

    public List<MediaDataBase> getMedias() {
        return Sql.medias("question", id, "");
    }

    /** The learner's score on this question in that quiz; 0 when not answered. */
    public float getScore(int userId, QuizType type, int quizId) {
        return Sql.floatValue("SELECT score FROM user_question WHERE " + Sql.QUIZ_KEY + " AND question_id = ?",
                Sql.args(Sql.quizKey(userId, type, quizId, id)));
    }

    /**
     * Records the answers the learner chose for this question in that quiz (replacing earlier
     * ones), scores the question and marks the quiz in progress. Ids of other questions' answers
     * are ignored.
     */
    public boolean setUserAnswers(int userId, QuizType type, int quizId, List<Integer> answerIdList,
                                  Validate questionValidate, SubQuestionDataBase.Validate subQuestionValidate) {
        Set<Integer> chosen = new HashSet<>(answerIdList);
        SQLiteDatabase db = Sql.db();
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM user_answer WHERE " + Sql.QUIZ_KEY + " AND question_id = ?",
                    Sql.quizKey(userId, type, quizId, id));
            float score = 0f;
            boolean right = true;
            for (SubQuestionDataBase subQuestion : getSubQuestions()) {
                boolean subRight = true;
                for (AnswerDataBase answer : subQuestion.getAnswers()) {
                    boolean isChosen = chosen.contains(answer.getId());
                    if (isChosen) {
                        db.execSQL("INSERT INTO user_answer (user_id, quiz_type, quiz_id, question_id, answer_id) "
                                + "VALUES (?, ?, ?, ?, ?)", Sql.quizKey(userId, type, quizId, id, answer.getId()));
                    }
                    if (isChosen != answer.isValid()) {
                        subRight = false;
                    }
                }
                right &= subRight;
                score += subQuestion.getScore();
            }
            db.execSQL("INSERT OR REPLACE INTO user_question (user_id, quiz_type, quiz_id, question_id, score) "
                    + "VALUES (?, ?, ?, ?, ?)", Sql.quizKey(userId, type, quizId, id, right ? score : 0f));
            Sql.raiseQuizStatus(userId, type, quizId, Status.PROGRESS);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }
}
