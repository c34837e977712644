package com.garrino.learning.core.database.contract.relationship.user.quiz;

/**
 * Progress of a learner on one quiz: its status (ordinal of Status) and the question reached.
 * The row is keyed by learner, quiz type (ordinal of QuizType) and quiz id.
 */
public final class UserQuizTable {

    public static final String TABLE = "user_quiz";

    private static final String USER_ID = "user_id";
    private static final String QUIZ_TYPE = "quiz_type";
    private static final String QUIZ_ID = "quiz_id";
    private static final String STATUS = "status";
    private static final String CURRENT_QUESTION_ID = "current_question_id";

    static final String CREATE = "CREATE TABLE " + TABLE + " ("
            + USER_ID + " INTEGER NOT NULL, "
            + QUIZ_TYPE + " INTEGER NOT NULL, "
            + QUIZ_ID + " INTEGER NOT NULL, "
            + STATUS + " INTEGER NOT NULL DEFAULT 0, "
            + CURRENT_QUESTION_ID + " INTEGER NOT NULL DEFAULT -1, "
            + "PRIMARY KEY (" + USER_ID + ", " + QUIZ_TYPE + ", " + QUIZ_ID + "))";

    private UserQuizTable() {
    }

    public static String getUserId() {
        return USER_ID;
    }

    public static String getQuizId() {
        return QUIZ_ID;
    }

    public static String getStatus() {
        return STATUS;
    }

    /** The statement that makes the table in the progress database. */
    public static String getCreate() {
        return CREATE;
    }
}
