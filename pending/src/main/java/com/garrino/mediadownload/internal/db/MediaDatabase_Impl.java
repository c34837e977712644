/*
 * Supplies the Room database behind MediaDao. The first call to getMediaDao builds one
 * MediaDao_Impl bound to this instance and later calls reuse it. createInvalidationTracker watches
 * the single table download_info. createOpenHelper hands the DatabaseConfiguration's context, name
 * and helper factory a RoomOpenHelper, whose anonymous delegate creates and drops download_info,
 * forwards events to the registered callbacks and checks the live table against the expected
 * layout. The remaining overrides report no auto migrations and one DAO's type converters.
 */
package com.garrino.mediadownload.internal.db;

import androidx.annotation.NonNull;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import dao.MediaDao;
import dao.MediaDao_Impl;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

/**
 * Implementation of the MediaDatabase abstract class.
 * Manages the creation or opening of the database.
 */
@SuppressWarnings("unchecked")
public final class MediaDatabase_Impl extends MediaDatabase {
    /**
     * Volatile so that the unlocked read in getMediaDao sees an instance fully built by another
     * thread, never a half-published one.
     */
    private volatile MediaDao downloadInfoDao;

    /**
     * Uses double-checked locking: the first caller builds MediaDao_Impl(this) under the instance
     * lock, and the re-check inside stops a thread that waited on the lock from building a second
     * one. Every later call returns the cached DAO without locking.
     */
    @Override
    public MediaDao getMediaDao() {
        if (downloadInfoDao != null) {
            return downloadInfoDao;
        } else {
            synchronized (this) {
                if (downloadInfoDao == null) {
                    downloadInfoDao = new MediaDao_Impl(this);
                }
                return downloadInfoDao;
            }
        }
    }

    /**
     * Both maps are empty and only download_info is tracked; this name matches the table that a()
     * creates, so a new table would be listed here as well.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> viewTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> tableViewsMap = new HashMap<>(0);
        return new InvalidationTracker(this,
                viewTablesMap,
                tableViewsMap,
                "download_info");
    }

    /**
     * Builds the open helper whose delegate creates, drops and
     * validates the schema of the database tables.
     *
     * @param config The database config.
     * @return The open helper.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The first hash literal passed here is the same string that a() writes into
        // room_master_table, so the two stay in step only if both are edited together.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void a(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS lets this run against a file that already holds the table without
                // failing. id is the only key column, which g() expects at key position 1.
                _db.E("CREATE TABLE IF NOT EXISTS `download_info` (`id` TEXT NOT NULL, `status` INTEGER NOT NULL, `progress` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.E("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps a single row in room_master_table,
                // overwriting any earlier hash instead of adding a second row.
                _db.E("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b7fd5941bbffd217ee0a595c83c12bdb')");
            }

            @Override
            public void b(SupportSQLiteDatabase _db) {
                // The table is dropped before any callback's b runs, so each callback receives a
                // handle on which download_info is already gone.
                _db.E("DROP TABLE IF EXISTS `download_info`");
                if (mCallbacks != null) {
                    // The size is read once before the loop, a null list skips it entirely, and
                    // callbacks are visited in list order.
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void c(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(SupportSQLiteDatabase _db) {
                // mDatabase is assigned before internalInitialize and the callbacks run, so code
                // they reach through this instance sees the newly opened handle.
                mDatabase = _db;
                internalInitialize(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(SupportSQLiteDatabase _db) {
            }

            @Override
            public void f(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult g(SupportSQLiteDatabase _db) {
                // The arguments are name, type, notNull, primaryKeyPosition, default value and
                // origin. id sits at key position 1, and status and progress use 0, meaning they
                // are outside the key; the capacity of 3 equals the column count.
                final HashMap<String, TableInfo.Column> _columnsDownloadInfo = new HashMap<>(3);
                _columnsDownloadInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadInfo.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadInfo.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadInfo = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesDownloadInfo = new HashSet<>(0);
                final TableInfo _infoDownloadInfo = new TableInfo("download_info", _columnsDownloadInfo, _foreignKeysDownloadInfo, _indicesDownloadInfo);
                // TableInfo.read loads the live definition. equals then compares columns, foreign
                // keys and indices, so any drift from the CREATE statement in a() fails
                // validation.
                final TableInfo _existingDownloadInfo = TableInfo.read(_db, "download_info");

                if (!_infoDownloadInfo.equals(_existingDownloadInfo)) {
                    // The message prints both layouts in full, so the differing column can be
                    // spotted by comparing the Expected and Found blocks.
                    return new RoomOpenHelper.ValidationResult(false, "download_info(com.garrino.mediadownload.internal.db.DownloadInfo).\n"
                            + " Expected:\n" + _infoDownloadInfo + "\n"
                            + " Found:\n" + _existingDownloadInfo);
                }

                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b7fd5941bbffd217ee0a595c83c12bdb", "973175ffc37391fa350230571bc7abd7");

        // config.name becomes the database name; a null name gives an in-memory database. Because
        // the callback is _openCallback, every open event reaches the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfigBuilder);

        return _helper;
    }

    @Override
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // With no arguments, Arrays.asList() gives a fixed-size empty list: callers can read it,
        // but adding to it throws UnsupportedOperationException.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // A new empty set is built on every call, so a caller that changes it does not affect
        // later calls.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();

        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation reports. There is
        // one DAO here, so the map has one entry.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();

        // Type converters required by each DAO.
        _typeConvertersMap.put(MediaDao.class, MediaDao_Impl.getRequiredConverters());

        return _typeConvertersMap;
    }
}
