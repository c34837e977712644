/*
 * Supplies the Room database for six DAOs over six tables. Each getter builds its DAO
 * implementation once, bound to this instance, under the shared instance lock, and caches it in
 * its own volatile field. createOpenHelper passes a RoomOpenHelper to the factory in the
 * DatabaseConfiguration. Its delegate creates the six tables, the unique index on section.name and
 * the master row, drops the tables, forwards events to registered callbacks, and validates each
 * live table in turn, stopping at the first mismatch. The tracker, the converter map and the empty
 * auto-migration lists complete the Room contract.
 */
package com.garrino.userlearningdatastorage;

import androidx.annotation.NonNull;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.AnswerDao;
import dao.AnswerDao_Impl;
import dao.CardDao;
import dao.CardDao_Impl;
import dao.ProgressDao;
import dao.ProgressDao_Impl;
import dao.SessionDao;
import dao.SessionDao_Impl;
import dao.SettingsDao;
import dao.SettingsDao_Impl;
import dao.StatsDao;
import dao.StatsDao_Impl;

/**
 * Room database for the user learning datastorage.
 * Implementation
 */
@SuppressWarnings("unchecked")
public final class UserDatabase_Impl extends UserDatabase {
    /**
     * Each field caches one DAO, paired with its getter: getAnswerDao uses lessonStatusDao,
     * getStatsDao uses sectionDao, getCardDao uses quizScoreDao, getSessionDao uses
     * questionScoreDao, getProgressDao uses quizStatusDao and getSettingsDao uses userAnswerDao.
     * All are volatile so the unlocked first read sees a fully built DAO.
     */
    private volatile AnswerDao lessonStatusDao;

    private volatile StatsDao sectionDao;

    private volatile CardDao quizScoreDao;

    private volatile SessionDao questionScoreDao;

    private volatile ProgressDao quizStatusDao;

    private volatile SettingsDao userAnswerDao;

    /**
     * Double-checked locking: the unlocked read serves every call after the first, and the
     * re-check under the lock stops two threads from each building an AnswerDao_Impl.
     */
    @Override
    public AnswerDao getAnswerDao() {
        if (lessonStatusDao != null) {
            return lessonStatusDao;
        } else {
            synchronized(this) {
                if(lessonStatusDao == null) {
                    lessonStatusDao = new AnswerDao_Impl(this);
                }
                return lessonStatusDao;
            }
        }
    }

    /**
     * All six getters lock on this same instance, so the first-time creation of different DAOs is
     * serialised, while cached reads never wait.
     */
    @Override
    public CardDao getCardDao() {
        if (quizScoreDao != null) {
            return quizScoreDao;
        } else {
            synchronized(this) {
                if(quizScoreDao == null) {
                    quizScoreDao = new CardDao_Impl(this);
                }
                return quizScoreDao;
            }
        }
    }

    /**
     * Follows the same pattern as getAnswerDao: built once with SessionDao_Impl(this), then
     * returned from questionScoreDao.
     */
    @Override
    public SessionDao getSessionDao() {
        if (questionScoreDao != null) {
            return questionScoreDao;
        } else {
            synchronized(this) {
                if(questionScoreDao == null) {
                    questionScoreDao = new SessionDao_Impl(this);
                }
                return questionScoreDao;
            }
        }
    }

    /**
     * Built once with ProgressDao_Impl(this); the null check inside the lock covers a thread that
     * lost the race to build it.
     */
    @Override
    public ProgressDao getProgressDao() {
        if (quizStatusDao != null) {
            return quizStatusDao;
        } else {
            synchronized(this) {
                if(quizStatusDao == null) {
                    quizStatusDao = new ProgressDao_Impl(this);
                }
                return quizStatusDao;
            }
        }
    }

    /**
     * Built once with StatsDao_Impl(this) and cached in sectionDao.
     */
    @Override
    public StatsDao getStatsDao() {
        if (sectionDao != null) {
            return sectionDao;
        } else {
            synchronized(this) {
                if(sectionDao == null) {
                    sectionDao = new StatsDao_Impl(this);
                }
                return sectionDao;
            }
        }
    }

    /**
     * Built once with SettingsDao_Impl(this) and cached in userAnswerDao.
     */
    @Override
    public SettingsDao getSettingsDao() {
        if (userAnswerDao != null) {
            return userAnswerDao;
        } else {
            synchronized(this) {
                if(userAnswerDao == null) {
                    userAnswerDao = new SettingsDao_Impl(this);
                }
                return userAnswerDao;
            }
        }
    }

    /**
     * Both maps are empty, and the six names listed match the six tables created in a(), so a
     * table added there would also be listed here.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "lesson_status","question_score","quiz_score","section","quiz_status","user_answer");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first hash literal passed here equals the one that a() inserts into
        // room_master_table, so editing one without the other leaves them out of step.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
            @Override
            public void a(SupportSQLiteDatabase sqliteDatabase) {
                // The key (lesson_id, section_id) gives lesson_id key position 1 and section_id
                // position 2, which is how g() describes these columns.
                sqliteDatabase.E("CREATE TABLE IF NOT EXISTS `lesson_status` (`lesson_id` TEXT NOT NULL, `section_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `last_bookmark_sync` INTEGER NOT NULL, `last_local_update` INTEGER NOT NULL, PRIMARY KEY(`lesson_id`, `section_id`))");
                // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row. exercise_id and
                // quiz_score_id have no NOT NULL, matching notNull false in g().
                sqliteDatabase.E("CREATE TABLE IF NOT EXISTS `question_score` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `section_id` INTEGER NOT NULL, `quiz_id` TEXT NOT NULL, `quiz_type` INTEGER NOT NULL, `exercise_id` TEXT, `question_id` TEXT NOT NULL, `score` REAL NOT NULL, `quiz_score_id` INTEGER)");
                // max_score, success_score and bookmark_id may be null; the other columns are NOT
                // NULL, and g() expects exactly this split.
                sqliteDatabase.E("CREATE TABLE IF NOT EXISTS `quiz_score` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `section_id` INTEGER NOT NULL, `quiz_id` TEXT NOT NULL, `quiz_type` INTEGER NOT NULL, `score` REAL NOT NULL, `max_score` REAL, `success_score` REAL, `created_at` INTEGER NOT NULL, `bookmark_id` INTEGER)");
                sqliteDatabase.E("CREATE TABLE IF NOT EXISTS `section` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `product` TEXT)");
                // The index must follow the section table it is built on. Being UNIQUE, a second
                // row with an existing name violates the constraint, and g() expects this exact
                // name, uniqueness and single ASC column.
                sqliteDatabase.E("CREATE UNIQUE INDEX IF NOT EXISTS `index_section_name` ON `section` (`name`)");
                // The key order is quiz_id, section_id, quiz_type, even though section_id is
                // listed first among the columns. g() therefore gives quiz_id position 1,
                // section_id 2 and quiz_type 3.
                sqliteDatabase.E("CREATE TABLE IF NOT EXISTS `quiz_status` (`section_id` INTEGER NOT NULL, `quiz_id` TEXT NOT NULL, `quiz_type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `current_exercise_id` TEXT, `current_timer_value_in_ms` INTEGER, PRIMARY KEY(`quiz_id`, `section_id`, `quiz_type`))");
                // selected_answer_id, gap_id, text and quiz_score_id are nullable, so a row can
                // hold any mix of them; g() marks these four notNull false.
                sqliteDatabase.E("CREATE TABLE IF NOT EXISTS `user_answer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `section_id` INTEGER NOT NULL, `quiz_id` TEXT NOT NULL, `quiz_type` INTEGER NOT NULL, `question_id` TEXT NOT NULL, `selected_answer_id` TEXT, `gap_id` TEXT, `text` TEXT, `quiz_score_id` INTEGER)");
                sqliteDatabase.E("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps one row, overwriting any earlier hash.
                sqliteDatabase.E("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '30ce3fd55ffb43de47da3c86bc9ea1b5')");
            }

            @Override
            public void b(SupportSQLiteDatabase sqliteDatabase) {
                // No table declares a foreign key and g() expects none, so the drop order does not
                // matter. Dropping section in SQLite also removes index_section_name.
                sqliteDatabase.E("DROP TABLE IF EXISTS `lesson_status`");
                sqliteDatabase.E("DROP TABLE IF EXISTS `question_score`");
                sqliteDatabase.E("DROP TABLE IF EXISTS `quiz_score`");
                sqliteDatabase.E("DROP TABLE IF EXISTS `section`");
                sqliteDatabase.E("DROP TABLE IF EXISTS `quiz_status`");
                sqliteDatabase.E("DROP TABLE IF EXISTS `user_answer`");
                // Callbacks run only after all six tables are gone; a null list skips the loop,
                // and the size is read once.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).b(sqliteDatabase);
                    }
                }
            }

            @Override
            protected void c(SupportSQLiteDatabase sqliteDatabase) {
                // Only forwards to each registered callback's a, in list order, and touches no
                // table itself.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).a(sqliteDatabase);
                    }
                }
            }

            @Override
            public void d(SupportSQLiteDatabase sqliteDatabase) {
                // mDatabase is set before internalInitialize and the callbacks, so whatever they
                // reach through this instance sees the opened handle.
                mDatabase = sqliteDatabase;
                internalInitialize(sqliteDatabase);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).c(sqliteDatabase);
                    }
                }
            }

            @Override
            public void e(SupportSQLiteDatabase sqliteDatabase) {
            }

            @Override
            public void f(SupportSQLiteDatabase sqliteDatabase) {
                DBUtil.dropFtsSyncTriggers(sqliteDatabase);
            }

            // The tables are checked in the same order as they were created. The first mismatch
            // returns at once, so the message names only that table, and the later tables are not
            // read at all.
            @Override
            protected RoomOpenHelper.ValidationResult g(SupportSQLiteDatabase sqliteDatabase) {
                // The capacity of 5 equals the column count. Column arguments are name, type,
                // notNull, primaryKeyPosition, default value and origin.
                final HashMap<String, TableInfo.Column> _columnsLessonStatus = new HashMap<>(5);
                // lesson_id at position 1 and section_id at 2 mirror PRIMARY KEY(lesson_id,
                // section_id); the three columns set to 0 are outside the key.
                _columnsLessonStatus.put("lesson_id", new TableInfo.Column("lesson_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLessonStatus.put("section_id", new TableInfo.Column("section_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLessonStatus.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLessonStatus.put("last_bookmark_sync", new TableInfo.Column("last_bookmark_sync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLessonStatus.put("last_local_update", new TableInfo.Column("last_local_update", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLessonStatus = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesLessonStatus = new HashSet<>(0);
                final TableInfo _infoLessonStatus = new TableInfo("lesson_status", _columnsLessonStatus, _foreignKeysLessonStatus, _indicesLessonStatus);
                // Reads the live definition, which equals compares with the expected one across
                // columns, foreign keys and indices.
                final TableInfo _existingLessonStatus = TableInfo.read(sqliteDatabase, "lesson_status");
                if (!_infoLessonStatus.equals(_existingLessonStatus)) {
                    return new RoomOpenHelper.ValidationResult(false, "lesson_status(com.garrino.userlearningdatastorage.entities.LessonStatusDb).\n"
                            + " Expected:\n" + _infoLessonStatus + "\n"
                            + " Found:\n" + _existingLessonStatus);
                }
                final HashMap<String, TableInfo.Column> _columnsQuestionScore = new HashMap<>(8);
                // The single key column id sits at position 1. AUTOINCREMENT is not one of the
                // Column arguments, so it plays no part in this comparison.
                _columnsQuestionScore.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuestionScore.put("section_id", new TableInfo.Column("section_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuestionScore.put("quiz_id", new TableInfo.Column("quiz_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuestionScore.put("quiz_type", new TableInfo.Column("quiz_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // notNull false here mirrors the missing NOT NULL on exercise_id; changing one
                // side alone makes validation fail.
                _columnsQuestionScore.put("exercise_id", new TableInfo.Column("exercise_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuestionScore.put("question_id", new TableInfo.Column("question_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuestionScore.put("score", new TableInfo.Column("score", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuestionScore.put("quiz_score_id", new TableInfo.Column("quiz_score_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysQuestionScore = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesQuestionScore = new HashSet<>(0);
                final TableInfo _infoQuestionScore = new TableInfo("question_score", _columnsQuestionScore, _foreignKeysQuestionScore, _indicesQuestionScore);
                final TableInfo _existingQuestionScore = TableInfo.read(sqliteDatabase, "question_score");
                if (!_infoQuestionScore.equals(_existingQuestionScore)) {
                    return new RoomOpenHelper.ValidationResult(false, "question_score(com.garrino.userlearningdatastorage.entities.QuestionScoreDb).\n"
                            + " Expected:\n" + _infoQuestionScore + "\n"
                            + " Found:\n" + _existingQuestionScore);
                }
                // The capacity of 9 equals the nine columns of quiz_score.
                final HashMap<String, TableInfo.Column> _columnsQuizScore = new HashMap<>(9);
                _columnsQuizScore.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuizScore.put("section_id", new TableInfo.Column("section_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuizScore.put("quiz_id", new TableInfo.Column("quiz_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuizScore.put("quiz_type", new TableInfo.Column("quiz_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuizScore.put("score", new TableInfo.Column("score", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // max_score, success_score and bookmark_id are the three nullable columns,
                // matching the CREATE statement.
                _columnsQuizScore.put("max_score", new TableInfo.Column("max_score", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuizScore.put("success_score", new TableInfo.Column("success_score", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuizScore.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuizScore.put("bookmark_id", new TableInfo.Column("bookmark_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysQuizScore = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesQuizScore = new HashSet<>(0);
                final TableInfo _infoQuizScore = new TableInfo("quiz_score", _columnsQuizScore, _foreignKeysQuizScore, _indicesQuizScore);
                final TableInfo _existingQuizScore = TableInfo.read(sqliteDatabase, "quiz_score");
                if (!_infoQuizScore.equals(_existingQuizScore)) {
                    return new RoomOpenHelper.ValidationResult(false, "quiz_score(com.garrino.userlearningdatastorage.entities.QuizScoreDb).\n"
                            + " Expected:\n" + _infoQuizScore + "\n"
                            + " Found:\n" + _existingQuizScore);
                }
                final HashMap<String, TableInfo.Column> _columnsSection = new HashMap<>(3);
                _columnsSection.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSection.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSection.put("product", new TableInfo.Column("product", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSection = new HashSet<>(0);
                // Section is the only table expected to carry an index. It is described by name,
                // unique true, column list [name] and order [ASC], mirroring index_section_name in
                // a().
                final HashSet<TableInfo.Index> _indicesSection = new HashSet<>(1);
                _indicesSection.add(new TableInfo.Index("index_section_name", true, Arrays.asList("name"), Arrays.asList("ASC")));
                final TableInfo _infoSection = new TableInfo("section", _columnsSection, _foreignKeysSection, _indicesSection);
                final TableInfo _existingSection = TableInfo.read(sqliteDatabase, "section");
                if (!_infoSection.equals(_existingSection)) {
                    return new RoomOpenHelper.ValidationResult(false, "section(com.garrino.userlearningdatastorage.entities.SectionDb).\n"
                            + " Expected:\n" + _infoSection + "\n"
                            + " Found:\n" + _existingSection);
                }
                final HashMap<String, TableInfo.Column> _columnsQuizStatus = new HashMap<>(6);
                // The key positions are 2, 1 and 3 for section_id, quiz_id and quiz_type,
                // following the PRIMARY KEY clause rather than the order of the column list.
                _columnsQuizStatus.put("section_id", new TableInfo.Column("section_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuizStatus.put("quiz_id", new TableInfo.Column("quiz_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuizStatus.put("quiz_type", new TableInfo.Column("quiz_type", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuizStatus.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuizStatus.put("current_exercise_id", new TableInfo.Column("current_exercise_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuizStatus.put("current_timer_value_in_ms", new TableInfo.Column("current_timer_value_in_ms", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysQuizStatus = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesQuizStatus = new HashSet<>(0);
                final TableInfo _infoQuizStatus = new TableInfo("quiz_status", _columnsQuizStatus, _foreignKeysQuizStatus, _indicesQuizStatus);
                final TableInfo _existingQuizStatus = TableInfo.read(sqliteDatabase, "quiz_status");
                if (!_infoQuizStatus.equals(_existingQuizStatus)) {
                    return new RoomOpenHelper.ValidationResult(false, "quiz_status(com.garrino.userlearningdatastorage.entities.QuizStatusDb).\n"
                            + " Expected:\n" + _infoQuizStatus + "\n"
                            + " Found:\n" + _existingQuizStatus);
                }
                // The capacity of 9 matches the nine user_answer columns, with id as the only key
                // column.
                final HashMap<String, TableInfo.Column> _columnsUserAnswer = new HashMap<>(9);
                _columnsUserAnswer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAnswer.put("section_id", new TableInfo.Column("section_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAnswer.put("quiz_id", new TableInfo.Column("quiz_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAnswer.put("quiz_type", new TableInfo.Column("quiz_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAnswer.put("question_id", new TableInfo.Column("question_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // selected_answer_id, gap_id, text and quiz_score_id are expected nullable, as in
                // the CREATE statement.
                _columnsUserAnswer.put("selected_answer_id", new TableInfo.Column("selected_answer_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAnswer.put("gap_id", new TableInfo.Column("gap_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAnswer.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAnswer.put("quiz_score_id", new TableInfo.Column("quiz_score_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserAnswer = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesUserAnswer = new HashSet<>(0);
                final TableInfo _infoUserAnswer = new TableInfo("user_answer", _columnsUserAnswer, _foreignKeysUserAnswer, _indicesUserAnswer);
                final TableInfo _existingUserAnswer = TableInfo.read(sqliteDatabase, "user_answer");
                if (!_infoUserAnswer.equals(_existingUserAnswer)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_answer(com.garrino.userlearningdatastorage.entities.UserAnswerDb).\n"
                            + " Expected:\n" + _infoUserAnswer + "\n"
                            + " Found:\n" + _existingUserAnswer);
                }
                // Reached only when all six tables match their expected layouts.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "30ce3fd55ffb43de47da3c86bc9ea1b5", "23aac019738186b385d5c9e30e4e92b7");
        // configuration.name becomes the database name, and a null name gives an in-memory
        // database. Every open event reaches the delegate through _openCallback.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder);
        return _helper;
    }

    @Override
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // Arrays.asList() with no arguments is a fixed-size empty list, so adding to it throws
        // UnsupportedOperationException.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // A new empty set is returned on each call, so changes made by a caller do not carry over
        // to later calls.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // The map has one entry per DAO interface, six in all, each holding the converter list its
        // implementation reports; the order of the puts has no effect on a HashMap.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(AnswerDao.class, AnswerDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(StatsDao.class, StatsDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(CardDao.class, CardDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SessionDao.class, SessionDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ProgressDao.class, ProgressDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SettingsDao.class, SettingsDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
