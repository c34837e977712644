/*
 * Saves, deletes and reads ActivityEntity rows in a Room database. The constructor builds an
 * insert adapter and a delete adapter on the same database. insert and delete each run their
 * adapter inside a transaction that commits only when the adapter returns normally. getAll reads
 * every row through a cursor and rebuilds each entity column by column. Deletion matches rows by
 * activity type and both timestamps, not by category or learning id.
 */
package com.garrino.time.internal.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ActivityDao_Impl implements ActivityDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ActivityEntity> __insertionAdapterOfActivityEntity;

  private final EntityDeletionOrUpdateAdapter<ActivityEntity> __deletionAdapterOfActivityEntity;

  public ActivityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActivityEntity = new EntityInsertionAdapter<ActivityEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict fail the statement instead of replacing a
        // row; placeholders 1 to 5 follow this column order in bind.
        return "INSERT OR ABORT INTO `ActivityEntity` (`category_id`,`activity_type`,`learning_id`,`start_timestamp`,`end_timestamp`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivityEntity value) {
        // Category and learning ids are boxed and may be null, so null is bound as SQL NULL
        // instead of being unboxed, which would throw.
        if (value.getCategoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getCategoryId());
        }
        stmt.bindLong(2, value.getActivityType());
        if (value.getLearningId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getLearningId());
        }
        stmt.bindLong(4, value.getStartTimestamp());
        stmt.bindLong(5, value.getEndTimestamp());
      }
    };
    this.__deletionAdapterOfActivityEntity = new EntityDeletionOrUpdateAdapter<ActivityEntity>(__db) {
      @Override
      public String createQuery() {
        // Every row sharing the type and both timestamps is removed, so two identical recordings
        // are deleted together.
        return "DELETE FROM `ActivityEntity` WHERE `activity_type` = ? AND `start_timestamp` = ? AND `end_timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivityEntity value) {
        stmt.bindLong(1, value.getActivityType());
        stmt.bindLong(2, value.getStartTimestamp());
        stmt.bindLong(3, value.getEndTimestamp());
      }
    };
  }

  @Override
  public void insert(ActivityEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfActivityEntity.insert(entity);
      // Success is marked only after the insert returns; if it throws, this line is skipped and
      // endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ActivityEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is ignored, so an entity that matches no row still commits without
      // error.
      __deletionAdapterOfActivityEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ActivityEntity> getAll() {
    final String _sql = "SELECT * FROM activityentity";
    // The query has no placeholders, hence zero bind arguments; the statement is released in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop; a missing column throws
      // before any row is read.
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfActivityType = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_type");
      final int _cursorIndexOfLearningId = CursorUtil.getColumnIndexOrThrow(_cursor, "learning_id");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
      final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
      // The list is presized to the row count, and an empty table yields an empty list rather than
      // null.
      final List<ActivityEntity> _result = new ArrayList<ActivityEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ActivityEntity _item;
        final Integer _tmpCategoryId;
        // NULL is checked first because getInt cannot report it, which keeps a missing id as null
        // instead of a number.
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        }
        final int _tmpActivityType;
        _tmpActivityType = _cursor.getInt(_cursorIndexOfActivityType);
        final Integer _tmpLearningId;
        if (_cursor.isNull(_cursorIndexOfLearningId)) {
          _tmpLearningId = null;
        } else {
          _tmpLearningId = _cursor.getInt(_cursorIndexOfLearningId);
        }
        final long _tmpStartTimestamp;
        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        final long _tmpEndTimestamp;
        _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        _item = new ActivityEntity(_tmpCategoryId,_tmpActivityType,_tmpLearningId,_tmpStartTimestamp,_tmpEndTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
