/*
 * Builds and manages the app's Room database. createOpenHelper hands Room a delegate that creates
 * the five tables on a new database, drops them when Room discards the schema, and records the
 * open connection. TABLES is shared by dropping, clearing and the invalidation tracker, so a table
 * added to createAllTables must also be listed there. recordDao builds one RecordDao_Impl per
 * database on first use.
 */
package com.mobile.fonetool.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The AppDatabase that Room.databaseBuilder creates, written by hand beside RecordDao_Impl (Room's
 * annotation processor is not run, since it would generate a second RecordDao_Impl). The tables
 * and columns are the ones RecordDao_Impl's SQL reads and writes.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private static final String[] TABLES = {"Record", "TaskRecord", "ReceiveResourcesEntity", "TaskTest", "TaskResource"};

    private volatile RecordDao _recordDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 5 is the schema version; the two strings are the identity and legacy hashes
        // RoomOpenHelper compares with the hash stored in the database when it opens.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `size` INTEGER NOT NULL, `date` INTEGER NOT NULL, `path` TEXT, `recordName` TEXT, `isDirectory` INTEGER NOT NULL, `taskId` INTEGER NOT NULL, `state` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `type` INTEGER NOT NULL)");
                // taskParentId is a nullable INTEGER PRIMARY KEY, so SQLite treats it as the
                // rowid; inserting NULL assigns the next id instead of storing NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TaskRecord` (`taskParentId` INTEGER PRIMARY KEY AUTOINCREMENT, `size` INTEGER NOT NULL, `date` INTEGER NOT NULL, `path` TEXT, `count` INTEGER NOT NULL, `deviceName` TEXT, `deviceUuid` TEXT, `state` INTEGER NOT NULL, `from` INTEGER NOT NULL, `duration` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ReceiveResourcesEntity` (`resourceId` INTEGER PRIMARY KEY AUTOINCREMENT, `taskId` INTEGER, `type` INTEGER NOT NULL, `size` INTEGER NOT NULL, `identifier` TEXT, `isFinish` INTEGER NOT NULL, `name` TEXT, `number` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TaskTest` (`taskParentId` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `path` TEXT, `size` INTEGER NOT NULL, `count` INTEGER NOT NULL, `uuid` TEXT)");
                // The key is the (taskId, resourceId) pair, so one resourceId may appear under
                // several tasks, but inserting the same pair twice violates the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TaskResource` (`resourceId` INTEGER NOT NULL, `taskId` INTEGER NOT NULL, `fileName` TEXT, PRIMARY KEY(`taskId`, `resourceId`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // No table declares a foreign key, so the order in TABLES does not affect
                // dropping.
                for (String table : TABLES) {
                    _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase _db) {
                // Keeps the open connection and registers the tracked tables on it, so queries
                // observing these tables are notified after writes.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }
        }, "fonetool-5", "fonetool-5");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(_openCallback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables and no views; only the five names in TABLES are
        // tracked.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All five deletes share one transaction, so a failure midway leaves every table
            // unchanged.
            super.beginTransaction();
            for (String table : TABLES) {
                _db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // RecordDao is the only DAO, so its converter list is the whole requirement.
        _typeConvertersMap.put(RecordDao.class, RecordDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migrations exist, so both of these methods return empty collections.
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return new ArrayList<>();
    }

    @Override
    public RecordDao recordDao() {
        // Double-checked locking on the volatile field ensures concurrent callers all receive the
        // same single RecordDao_Impl.
        if (_recordDao == null) {
            synchronized (this) {
                if (_recordDao == null) {
                    _recordDao = new RecordDao_Impl(this);
                }
            }
        }
        return _recordDao;
    }
}
