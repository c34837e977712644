/*
 * Implements TimeDatabase for Room around the one ActivityEntity table. createOpenHelper wraps a
 * RoomOpenHelper delegate whose callbacks create, open and check the table, and
 * createInvalidationTracker reports changes to it. clearAllTables empties the table, and
 * activityDao hands out a single shared DAO.
 */
package com.garrino.time.internal.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room's implementation of TimeDatabase, in the form its compiler gives: one table, ActivityEntity,
 * whose columns ActivityDao_Impl reads and writes.
 */
public final class TimeDatabase_Impl extends TimeDatabase {
  /**
   * Passed to RoomOpenHelper as both the identity hash and the legacy hash, and stored in
   * room_master_table when tables are created, so Room can tell whether a file matches this
   * schema.
   */
  private static final String IDENTITY_HASH = "7b1d3c1f0e5a4b8e9c2d6f3a1b0c9d8e";

  /**
   * volatile so that activityDao's double-checked creation publishes a fully built DAO to other
   * threads.
   */
  private volatile ActivityDao _activityDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 matches version = 1 declared on TimeDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ActivityEntity` (`category_id` INTEGER, `activity_type` INTEGER NOT NULL, `learning_id` INTEGER, `start_timestamp` INTEGER NOT NULL, `end_timestamp` INTEGER NOT NULL, PRIMARY KEY(`activity_type`, `start_timestamp`, `end_timestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single hash row however often the tables are created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ActivityEntity`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open database for RoomDatabase before the invalidation tracker sets itself up
        // on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Nullability follows the Int? fields. The numbers 1 to 3 give each column's position in
        // the primary key, and 0 marks a column outside it.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(5);
        _columns.put("category_id", new TableInfo.Column("category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("activity_type", new TableInfo.Column("activity_type", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("learning_id", new TableInfo.Column("learning_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("start_timestamp", new TableInfo.Column("start_timestamp", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("end_timestamp", new TableInfo.Column("end_timestamp", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("ActivityEntity", _columns,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, "ActivityEntity");
        // Any difference, for example an end_timestamp that accepts null, yields a failed result
        // that carries both the expected and the found layout.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "ActivityEntity(com.garrino.time.internal.database.ActivityEntity).\n"
              + " Expected:\n" + _info + "\n"
              + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, java.util.Set<String>> _viewTables = new HashMap<String, java.util.Set<String>>(0);
    // ActivityEntity is the only observed table, with no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ActivityEntity");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread because the delete, checkpoint and VACUUM all run on the calling
    // thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ActivityEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends: a full WAL checkpoint, then VACUUM, which SQLite does not
      // allow inside a transaction, hence the inTransaction check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ActivityDao activityDao() {
    // Lock-free fast path. The synchronized block checks again, so two threads racing here still
    // create only one ActivityDao_Impl.
    if (_activityDao != null) {
      return _activityDao;
    } else {
      synchronized(this) {
        if(_activityDao == null) {
          _activityDao = new ActivityDao_Impl(this);
        }
        return _activityDao;
      }
    }
  }
}
