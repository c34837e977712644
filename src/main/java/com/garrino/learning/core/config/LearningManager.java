package com.garrino.learning.core.config;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrino.learning.core.database.DatabaseConfig;
import com.garrino.learning.core.database.SQLiteHelper;

import java.io.File;

import io.reactivex.rxjava3.core.Single;

/**
 * Opens the learning data: the learner's progress database (SQLiteHelper), with the downloaded
 * content database attached to the same connection as "content". Opening another content file
 * swaps the attachment and keeps the progress.
 */
public final class LearningManager {

    private static Context context;
    private static SQLiteHelper helper;
    private static String contentName;

    private LearningManager() {
    }

    /**
     * Opens the content database the config names, if it is not the one already open. An empty
     * name changes nothing and gives false; a missing or foreign file throws IllegalStateException.
     */
    public static synchronized boolean init(LearningConfig config) {
        DatabaseConfig databaseConfig = config.getDatabaseConfig();
        String name = databaseConfig.getName();
        if (name == null || name.isEmpty()) {
            return false;
        }
        if (context != config.getContext()) {
            // Another application instance (a new process state): start from its own files.
            if (helper != null) {
                helper.close();
            }
            context = config.getContext();
            helper = new SQLiteHelper(context);
            contentName = null;
        }
        if (name.equals(contentName)) {
            return true;
        }
        File file = context.getDatabasePath(name);
        if (!file.isFile()) {
            throw new IllegalStateException("Base de contenu introuvable : " + name);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (contentName != null) {
            db.execSQL("DETACH DATABASE content");
            contentName = null;
        }
        db.execSQL("ATTACH DATABASE ? AS content", new Object[]{file.getPath()});
        int version;
        try (Cursor cursor = db.rawQuery("PRAGMA content.user_version", null)) {
            version = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
        if (version != databaseConfig.getVersion()) {
            db.execSQL("DETACH DATABASE content");
            throw new IllegalStateException("Version de base de contenu " + version + " inattendue : " + name);
        }
        contentName = name;
        return true;
    }

    /** init on subscription. */
    public static Single<Boolean> initASync(LearningConfig config) {
        return Single.fromCallable(() -> init(config));
    }

    /** A query over the progress and content tables; the caller closes the cursor. */
    public static Cursor rawQuery(String query, String[] selectionArgs) {
        return getDatabase().rawQuery(query, selectionArgs);
    }

    /** The open connection; throws IllegalStateException before a content database is open. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (contentName == null) {
            throw new IllegalStateException("LearningManager n'a pas de base de contenu ouverte");
        }
        return helper.getWritableDatabase();
    }
}
