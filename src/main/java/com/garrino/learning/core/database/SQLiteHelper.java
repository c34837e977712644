package com.garrino.learning.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrino.learning.core.database.contract.relationship.user.quiz.UserQuizTable;

/**
 * The learner's progress, kept in its own file on the device so that it outlives every new
 * content database: learners, quiz states, the questions drawn for a learner, the answers given,
 * question and quiz scores, lesson states. The content database is attached to the same
 * connection (see LearningManager), so one query can read both.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    public static final String NAME = "learning_user.db";
    private static final int VERSION = 1;

    private static final String[] TABLES = {
            "CREATE TABLE user_entity (id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT NOT NULL UNIQUE)",
            UserQuizTable.getCreate(),
            "CREATE TABLE user_question_selected (user_id INTEGER NOT NULL, quiz_type INTEGER NOT NULL, "
                    + "quiz_id INTEGER NOT NULL, question_id INTEGER NOT NULL, ordering INTEGER NOT NULL, "
                    + "PRIMARY KEY (user_id, quiz_type, quiz_id, question_id))",
            "CREATE TABLE user_question (user_id INTEGER NOT NULL, quiz_type INTEGER NOT NULL, "
                    + "quiz_id INTEGER NOT NULL, question_id INTEGER NOT NULL, score REAL NOT NULL, "
                    + "PRIMARY KEY (user_id, quiz_type, quiz_id, question_id))",
            "CREATE TABLE user_answer (user_id INTEGER NOT NULL, quiz_type INTEGER NOT NULL, "
                    + "quiz_id INTEGER NOT NULL, question_id INTEGER NOT NULL, answer_id INTEGER NOT NULL, "
                    + "PRIMARY KEY (user_id, quiz_type, quiz_id, answer_id))",
            "CREATE TABLE user_score (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, "
                    + "quiz_type INTEGER NOT NULL, quiz_id INTEGER NOT NULL, value REAL NOT NULL, "
                    + "created_at INTEGER NOT NULL, bookmark_id INTEGER)",
            "CREATE TABLE user_lesson (user_id INTEGER NOT NULL, lesson_id INTEGER NOT NULL, "
                    + "status INTEGER NOT NULL DEFAULT 0, last_local_update INTEGER NOT NULL DEFAULT 0, "
                    + "last_bookmark_sync INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (user_id, lesson_id))",
    };

    public SQLiteHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL(table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one version so far.
    }

    /** SELECT columns FROM table WHERE where, for a query whose values are bound separately. */
    public static String query(String columns, String table, String where) {
        return "SELECT " + columns + " FROM " + table + " WHERE " + where;
    }
}
