package com.garrino.learning.core.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrino.learning.core.config.LearningManager;
import com.garrino.learning.core.data.common.QuizType;
import com.garrino.learning.core.data.common.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queries shared by the data classes. Values are always bound: rawQuery binds them as text, so
 * an expression (not a plain column) compared with one casts it first.
 */
final class Sql {

    /** The category ids of the tree under the first bound id, itself included. */
    static final String TREE = "WITH RECURSIVE tree(id) AS (SELECT CAST(? AS INTEGER) "
            + "UNION ALL SELECT c.id FROM category c JOIN tree t ON c.parent_id = t.id) ";

    /** Learner, quiz type, quiz id: the key of every quiz progress table. */
    static final String QUIZ_KEY = "user_id = ? AND quiz_type = ? AND quiz_id = ?";

    private static final String MEDIA = "SELECT m.id, m.okulus_id, m.mime_type, m.url FROM media m "
            + "JOIN media_link l ON l.media_id = m.id WHERE l.owner = ? AND l.owner_id = ? ";

    interface RowMapper<T> {
        T map(Cursor cursor);
    }

    private Sql() {
    }

    static SQLiteDatabase db() {
        return LearningManager.getDatabase();
    }

    static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    static Object[] quizKey(int userId, QuizType type, int quizId, Object... more) {
        Object[] key = new Object[3 + more.length];
        key[0] = userId;
        key[1] = type.ordinal();
        key[2] = quizId;
        System.arraycopy(more, 0, key, 3, more.length);
        return key;
    }

    static <T> List<T> list(String sql, String[] args, RowMapper<T> mapper) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                list.add(mapper.map(cursor));
            }
        }
        return list;
    }

    static List<Integer> ids(String sql, String[] args) {
        return list(sql, args, cursor -> cursor.getInt(0));
    }

    /** The first column of the first row, or null without a row or with a NULL. */
    static Object value(String sql, String[] args) {
        try (Cursor cursor = db().rawQuery(sql, args)) {
            return cursor.moveToFirst() ? read(cursor, 0) : null;
        }
    }

    static int intValue(String sql, String[] args, int otherwise) {
        Object value = value(sql, args);
        return value == null ? otherwise : ((Number) value).intValue();
    }

    static float floatValue(String sql, String[] args) {
        Object value = value(sql, args);
        return value == null ? 0f : ((Number) value).floatValue();
    }

    static boolean exists(String sql, String[] args) {
        try (Cursor cursor = db().rawQuery(sql, args)) {
            return cursor.moveToFirst();
        }
    }

    /** Every column of one row of a content table; IllegalStateException when there is none. */
    static Map<String, Object> row(String table, int id) {
        try (Cursor cursor = db().rawQuery("SELECT * FROM " + table + " WHERE id = ?", args(id))) {
            if (!cursor.moveToFirst()) {
                throw new IllegalStateException(table + " " + id + " absent de la base de contenu");
            }
            Map<String, Object> row = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.put(cursor.getColumnName(i), read(cursor, i));
            }
            return row;
        }
    }

    private static Object read(Cursor cursor, int index) {
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getInt(index);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(index);
            case Cursor.FIELD_TYPE_STRING:
                return cursor.getString(index);
            case Cursor.FIELD_TYPE_BLOB:
                return cursor.getBlob(index);
            default:
                return null;
        }
    }

    /** Medias tied to an owner, in their order; extra narrows them (its values bound after). */
    static List<MediaDataBase> medias(String owner, int ownerId, String extra, Object... extraArgs) {
        Object[] values = new Object[2 + extraArgs.length];
        values[0] = owner;
        values[1] = ownerId;
        System.arraycopy(extraArgs, 0, values, 2, extraArgs.length);
        return list(MEDIA + extra + " ORDER BY l.ordering, m.id", args(values), MediaDataBase::new);
    }

    /** Makes the progress row of a quiz if the learner has none. */
    static void ensureQuizRow(int userId, QuizType type, int quizId) {
        db().execSQL("INSERT OR IGNORE INTO user_quiz (user_id, quiz_type, quiz_id) VALUES (?, ?, ?)",
                quizKey(userId, type, quizId));
    }

    /** Sets the quiz status to at least status (a quiz done stays done). */
    static void raiseQuizStatus(int userId, QuizType type, int quizId, Status status) {
        ensureQuizRow(userId, type, quizId);
        db().execSQL("UPDATE user_quiz SET status = MAX(status, ?) WHERE " + QUIZ_KEY,
                new Object[]{status.ordinal(), userId, type.ordinal(), quizId});
    }
}
