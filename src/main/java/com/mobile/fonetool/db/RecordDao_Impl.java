/*
 * Reads and writes the Record, TaskRecord, TaskTest, TaskResource and ReceiveResourcesEntity
 * tables through Room, turning model objects into bound SQL parameters and cursor rows back into
 * model objects. All writes use insertion, deletion and update adapters that the constructor
 * builds once. Each write runs inside a transaction opened on Room's write path. Suspend reads
 * acquire a pooled query, run it through CoroutinesRoom, map each cursor row by column index and
 * release the query in a finally block. The relation reads first gather parent keys into a
 * LongSparseArray and then run a batched IN query, of at most 999 keys, against the child table.
 * They then walk the parent cursor again to attach the children. getTask is the only read that
 * blocks the calling thread instead of suspending.
 */
package com.mobile.fonetool.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.fonetool.model.ReceiveResourcesEntity;
import com.mobile.fonetool.model.Record;
import com.mobile.fonetool.model.TaskRecord;
import com.mobile.fonetool.model.TaskRecordWithReceive;
import com.mobile.fonetool.model.TaskRecordWithResources;
import com.mobile.fonetool.model.TaskResource;
import com.mobile.fonetool.model.TaskTest;
import com.mobile.fonetool.model.TaskWithRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements RecordDao. Every public method except getTask and getRequiredConverters returns the
 * Object that CoroutinesRoom.execute produces for a suspend call, and the Continuation parameter
 * is how the suspended caller is resumed with the typed result (Unit, a Long, an Integer, a list
 * or a single possibly-null entity).
 */
public final class RecordDao_Impl implements RecordDao {
    /**
     * The one database every method goes through. The adapters, the pooled queries and the
     * relation helpers all run on it, so a helper called inside a method's open transaction reads
     * within that same transaction.
     */
    final RoomDatabase __db;
    /**
     * Used by both Record insert overloads. Its statement uses OR IGNORE, so a row that clashes
     * with an existing one is dropped and the call still returns normally.
     */
    final EntityInsertionAdapter<Record> __insertionAdapterOfRecord;
    final EntityInsertionAdapter<TaskRecord> __insertionAdapterOfTaskRecord;
    final EntityInsertionAdapter<ReceiveResourcesEntity> __insertionAdapterOfReceiveResourcesEntity;
    final EntityInsertionAdapter<TaskTest> __insertionAdapterOfTaskTest;
    final EntityInsertionAdapter<TaskResource> __insertionAdapterOfTaskResource;
    /**
     * Builds the same INSERT OR IGNORE statement into TaskResource as the adapter above.
     * insertList goes through this one and insertReceiveResource through the other, so a change to
     * the TaskResource columns has to be made in both.
     */
    final EntityInsertionAdapter<TaskResource> __insertionAdapterOfTaskResource_1;
    /**
     * Deletes a Record by its id alone; none of the other fields of the passed object affect which
     * row is removed.
     */
    final EntityDeletionOrUpdateAdapter<Record> __deletionAdapterOfRecord;
    /**
     * Deletes by taskParentId, so one TaskRecord object removes every row that carries its
     * taskParentId, and an object whose taskParentId is null removes none.
     */
    final EntityDeletionOrUpdateAdapter<TaskRecord> __deletionAdapterOfTaskRecord;
    /**
     * Rewrites every Record column for the row whose id matches; used by both update and updates.
     */
    final EntityDeletionOrUpdateAdapter<Record> __updateAdapterOfRecord;
    /**
     * Rewrites every TaskRecord column for the row whose taskParentId matches; updateTask returns
     * the count of rows it changed.
     */
    final EntityDeletionOrUpdateAdapter<TaskRecord> __updateAdapterOfTaskRecord;
    /**
     * Rewrites every ReceiveResourcesEntity column for the row whose resourceId matches;
     * updateResource returns the summed count.
     */
    final EntityDeletionOrUpdateAdapter<ReceiveResourcesEntity> __updateAdapterOfReceiveResourcesEntity;

    /**
     * Only builds the adapters; no SQL runs here. Each adapter is a Room shared statement, so its
     * SQL is compiled on first use and the compiled statement is reused by later calls instead of
     * being compiled again every time.
     */
    public RecordDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Each adapter pairs createQuery, which fixes the column order, with bind, which must fill
        // the parameters in exactly that order.
        this.__insertionAdapterOfRecord = new EntityInsertionAdapter<Record>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE skips a Record whose row would violate a constraint, such as a
                // duplicate id, and keeps the existing row unchanged. The insert methods return
                // nothing, so callers cannot tell that a row was skipped. An id of 0 is stored
                // as NULL, so SQLite gives the row a new id.
                return "INSERT OR IGNORE INTO `Record` (`id`,`size`,`date`,`path`,`recordName`,`isDirectory`,`taskId`,`state`,`duration`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Record record) {
                // Bound as a plain long; the nullif in the SQL turns 0 into NULL inside SQLite, so
                // the Java object itself is not changed and its id field still reads 0 after the
                // insert.
                statement.bindLong(1, record.id);
                statement.bindLong(2, record.size);
                statement.bindLong(3, record.date);
                // bindString does not take null, so each nullable string gets an explicit
                // bindNull; path and recordName are the only nullable Record columns, and every
                // number is bound straight from a primitive.
                if (record.path == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, record.path);
                }
                if (record.recordName == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, record.recordName);
                }
                // SQLite has no boolean type, so true is stored as 1 and false as 0; every reader
                // here turns it back with != 0, so any non-zero value stored by other means also
                // reads as true.
                statement.bindLong(6, record.isDirectory ? 1L : 0L);
                statement.bindLong(7, record.taskId);
                statement.bindLong(8, record.state);
                statement.bindLong(9, record.duration);
                statement.bindLong(10, record.type);
            }
        };
        // Unlike the Record insert, taskParentId goes in as bound with no nullif, so a null
        // taskParentId is sent as NULL and 0 is sent as the number 0.
        this.__insertionAdapterOfTaskRecord = new EntityInsertionAdapter<TaskRecord>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT turns a constraint clash into a thrown exception, so insert(TaskRecord)
                // fails and its transaction is rolled back instead of skipping the row as the
                // Record and TaskResource inserts do.
                return "INSERT OR ABORT INTO `TaskRecord` (`taskParentId`,`size`,`date`,`path`,`count`,`deviceName`,`deviceUuid`,`state`,`from`,`duration`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TaskRecord taskRecord) {
                // taskParentId is a boxed Long, so it needs a null check before longValue; calling
                // longValue on null would throw NullPointerException.
                if (taskRecord.taskParentId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, taskRecord.taskParentId.longValue());
                }
                statement.bindLong(2, taskRecord.size);
                statement.bindLong(3, taskRecord.date);
                if (taskRecord.path == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, taskRecord.path);
                }
                statement.bindLong(5, taskRecord.count);
                if (taskRecord.deviceName == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, taskRecord.deviceName);
                }
                if (taskRecord.deviceUuid == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, taskRecord.deviceUuid);
                }
                statement.bindLong(8, taskRecord.state);
                // from is also an SQL keyword; the backticks around every column name in the
                // statements keep it from being parsed as one.
                statement.bindLong(9, taskRecord.from);
                statement.bindLong(10, taskRecord.duration);
            }
        };
        // resourceId and taskId are boxed Longs here, so each gets its own null check. A child
        // stored with a null taskId never appears in a TaskRecordWithReceive, because the relation
        // fetch skips rows with a null key.
        this.__insertionAdapterOfReceiveResourcesEntity = new EntityInsertionAdapter<ReceiveResourcesEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `ReceiveResourcesEntity` (`resourceId`,`taskId`,`type`,`size`,`identifier`,`isFinish`,`name`,`number`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ReceiveResourcesEntity receiveResourcesEntity) {
                if (receiveResourcesEntity.resourceId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, receiveResourcesEntity.resourceId.longValue());
                }
                if (receiveResourcesEntity.taskId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, receiveResourcesEntity.taskId.longValue());
                }
                // type and size are primitives and are always bound as numbers; only the boxed and
                // String fields can become NULL.
                statement.bindLong(3, receiveResourcesEntity.type);
                statement.bindLong(4, receiveResourcesEntity.size);
                if (receiveResourcesEntity.identifier == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, receiveResourcesEntity.identifier);
                }
                statement.bindLong(6, receiveResourcesEntity.isFinish ? 1L : 0L);
                if (receiveResourcesEntity.name == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, receiveResourcesEntity.name);
                }
                if (receiveResourcesEntity.number == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, receiveResourcesEntity.number);
                }
            }
        };
        // Used only by insertTaskRecord. The TaskTest rows it writes are the parents that
        // getTaskRecordsWithResources reads and joins to TaskResource rows through taskParentId.
        this.__insertionAdapterOfTaskTest = new EntityInsertionAdapter<TaskTest>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `TaskTest` (`taskParentId`,`name`,`path`,`size`,`count`,`uuid`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TaskTest taskTest) {
                if (taskTest.taskParentId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, taskTest.taskParentId.longValue());
                }
                if (taskTest.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, taskTest.name);
                }
                if (taskTest.path == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, taskTest.path);
                }
                // size and count come from primitive fields and are never NULL in rows written
                // here.
                statement.bindLong(4, taskTest.size);
                statement.bindLong(5, taskTest.count);
                if (taskTest.uuid == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, taskTest.uuid);
                }
            }
        };
        // Used by insertReceiveResource. resourceId and taskId are primitive longs, so rows
        // written through this adapter always carry a numeric taskId, which the TaskResource
        // relation fetch relies on when it reads the key without a null check.
        this.__insertionAdapterOfTaskResource = new EntityInsertionAdapter<TaskResource>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `TaskResource` (`resourceId`,`taskId`,`fileName`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TaskResource taskResource) {
                statement.bindLong(1, taskResource.resourceId);
                statement.bindLong(2, taskResource.taskId);
                if (taskResource.fileName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, taskResource.fileName);
                }
            }
        };
        this.__insertionAdapterOfTaskResource_1 = new EntityInsertionAdapter<TaskResource>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `TaskResource` (`resourceId`,`taskId`,`fileName`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TaskResource taskResource) {
                statement.bindLong(1, taskResource.resourceId);
                statement.bindLong(2, taskResource.taskId);
                if (taskResource.fileName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, taskResource.fileName);
                }
            }
        };
        // handle and handleMultiple report how many rows the DELETE removed; clearRecord discards
        // that count.
        this.__deletionAdapterOfRecord = new EntityDeletionOrUpdateAdapter<Record>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Record` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Record record) {
                // Only the key is bound, because the WHERE clause is the only parameter in this
                // statement.
                statement.bindLong(1, record.id);
            }
        };
        // The WHERE uses taskParentId only, so if several TaskRecord rows share one taskParentId,
        // deleting one object removes all of them.
        this.__deletionAdapterOfTaskRecord = new EntityDeletionOrUpdateAdapter<TaskRecord>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `TaskRecord` WHERE `taskParentId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TaskRecord taskRecord) {
                // Binding NULL makes the test taskParentId = NULL, which is never true in SQL, so
                // such an object deletes nothing and adds 0 to the count.
                if (taskRecord.taskParentId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, taskRecord.taskParentId.longValue());
                }
            }
        };
        // UPDATE OR ABORT throws on a constraint clash. A Record whose id has no row is not
        // inserted; the update changes 0 rows and returns without error.
        this.__updateAdapterOfRecord = new EntityDeletionOrUpdateAdapter<Record>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `Record` SET `id` = ?,`size` = ?,`date` = ?,`path` = ?,`recordName` = ?,`isDirectory` = ?,`taskId` = ?,`state` = ?,`duration` = ?,`type` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Record record) {
                // Parameters 1 to 10 fill the SET list in the order written in createQuery.
                statement.bindLong(1, record.id);
                statement.bindLong(2, record.size);
                statement.bindLong(3, record.date);
                if (record.path == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, record.path);
                }
                if (record.recordName == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, record.recordName);
                }
                statement.bindLong(6, record.isDirectory ? 1L : 0L);
                statement.bindLong(7, record.taskId);
                statement.bindLong(8, record.state);
                statement.bindLong(9, record.duration);
                statement.bindLong(10, record.type);
                // The eleventh parameter fills WHERE id = ?. It is the same id as parameter 1, so
                // the matched row keeps its key while all the other columns are replaced. For
                // example, a Record with id 7 rewrites only row 7.
                statement.bindLong(11, record.id);
            }
        };
        // Returns through updateTask the number of changed rows: 1 when one row has the given
        // taskParentId, 0 when none has.
        this.__updateAdapterOfTaskRecord = new EntityDeletionOrUpdateAdapter<TaskRecord>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `TaskRecord` SET `taskParentId` = ?,`size` = ?,`date` = ?,`path` = ?,`count` = ?,`deviceName` = ?,`deviceUuid` = ?,`state` = ?,`from` = ?,`duration` = ? WHERE `taskParentId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TaskRecord taskRecord) {
                if (taskRecord.taskParentId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, taskRecord.taskParentId.longValue());
                }
                // The SET list is bound in the same order as the insert, so the two bind methods
                // have to change together when a column is added.
                statement.bindLong(2, taskRecord.size);
                statement.bindLong(3, taskRecord.date);
                if (taskRecord.path == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, taskRecord.path);
                }
                statement.bindLong(5, taskRecord.count);
                if (taskRecord.deviceName == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, taskRecord.deviceName);
                }
                if (taskRecord.deviceUuid == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, taskRecord.deviceUuid);
                }
                statement.bindLong(8, taskRecord.state);
                statement.bindLong(9, taskRecord.from);
                statement.bindLong(10, taskRecord.duration);
                // With a null taskParentId the WHERE becomes taskParentId = NULL, which matches no
                // row, so updateTask then returns 0 even though the object exists in memory.
                if (taskRecord.taskParentId == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, taskRecord.taskParentId.longValue());
                }
            }
        };
        // Keyed on resourceId. updateResource sums the per-entity counts, so for three entities of
        // which one has no matching row it returns 2.
        this.__updateAdapterOfReceiveResourcesEntity = new EntityDeletionOrUpdateAdapter<ReceiveResourcesEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `ReceiveResourcesEntity` SET `resourceId` = ?,`taskId` = ?,`type` = ?,`size` = ?,`identifier` = ?,`isFinish` = ?,`name` = ?,`number` = ? WHERE `resourceId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ReceiveResourcesEntity receiveResourcesEntity) {
                if (receiveResourcesEntity.resourceId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, receiveResourcesEntity.resourceId.longValue());
                }
                if (receiveResourcesEntity.taskId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, receiveResourcesEntity.taskId.longValue());
                }
                // Bound from primitives, so these two are never NULL in an updated row.
                statement.bindLong(3, receiveResourcesEntity.type);
                statement.bindLong(4, receiveResourcesEntity.size);
                if (receiveResourcesEntity.identifier == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, receiveResourcesEntity.identifier);
                }
                statement.bindLong(6, receiveResourcesEntity.isFinish ? 1L : 0L);
                if (receiveResourcesEntity.name == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, receiveResourcesEntity.name);
                }
                if (receiveResourcesEntity.number == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, receiveResourcesEntity.number);
                }
                // Same rule as in the TaskRecord update: a null resourceId matches no row and
                // contributes 0 to the returned count.
                if (receiveResourcesEntity.resourceId == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, receiveResourcesEntity.resourceId.longValue());
                }
            }
        };
    }

    /**
     * Passing true asks CoroutinesRoom to run the callable on Room's transaction dispatcher, or in
     * place when the caller is already inside a Room transaction. The explicit begin and end then
     * make the single insert commit or roll back as one unit.
     */
    @Override
    public Object insert(final Record record, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The order is fixed: setTransactionSuccessful runs only after the insert returns.
                // If the insert throws, that call is skipped and endTransaction in finally rolls
                // the work back.
                RecordDao_Impl.this.__db.beginTransaction();
                try {
                    RecordDao_Impl.this.__insertionAdapterOfRecord.insert(record);
                    RecordDao_Impl.this.__db.setTransactionSuccessful();
                    // Unit.INSTANCE is what the Kotlin suspend caller receives from a call that
                    // has no value to return.
                    return Unit.INSTANCE;
                } finally {
                    RecordDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * All records go in one transaction, so a thrown error from any element rolls back the whole
     * batch. Rows that only clash are dropped by OR IGNORE while the rest are kept, and an empty
     * collection runs no insert and commits an empty transaction.
     */
    @Override
    public Object insert(final Collection<Record> records, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // One transaction for the whole collection also means SQLite commits once, not
                // once per record.
                RecordDao_Impl.this.__db.beginTransaction();
                try {
                    RecordDao_Impl.this.__insertionAdapterOfRecord.insert(records);
                    RecordDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecordDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Returns the SQLite rowid of the new TaskRecord row, boxed into the Long the caller receives.
     * Because the statement uses OR ABORT, a clash throws instead of yielding an id.
     */
    @Override
    public Object insert(final TaskRecord taskRecord, final Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                RecordDao_Impl.this.__db.beginTransaction();
                try {
                    // insertAndReturnId executes the bound insert and returns the rowid SQLite
                    // reports for it.
                    long insertedId = RecordDao_Impl.this.__insertionAdapterOfTaskRecord.insertAndReturnId(taskRecord);
                    RecordDao_Impl.this.__db.setTransactionSuccessful();
                    return Long.valueOf(insertedId);
                } finally {
                    RecordDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Returns one id per entity, in the collection's iteration order, so the i-th id belongs to
     * the i-th entity. A two-element list gives a two-element result. A constraint clash on any
     * element aborts, throws and rolls back the whole list.
     */
    @Override
    public Object insertResourceList(final Collection<ReceiveResourcesEntity> records,
            final Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                RecordDao_Impl.this.__db.beginTransaction();
                try {
                    // The ids list is built inside the transaction, but it is returned only after
                    // setTransactionSuccessful, so the ids the caller gets always belong to
                    // committed rows.
                    List<Long> insertedIds = RecordDao_Impl.this.__insertionAdapterOfReceiveResourcesEntity.insertAndReturnIdsList(records);
                    RecordDao_Impl.this.__db.setTransactionSuccessful();
                    return insertedIds;
                } finally {
                    RecordDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Writes a TaskTest row and returns its rowid; a clash throws because the statement uses OR
     * ABORT.
     */
    @Override
    public Object insertTaskRecord(final TaskTest test, final Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                RecordDao_Impl.this.__db.beginTransaction();
                try {
                    long insertedId = RecordDao_Impl.this.__insertionAdapterOfTaskTest.insertAndReturnId(test);
                    RecordDao_Impl.this.__db.setTransactionSuccessful();
                    return Long.valueOf(insertedId);
                } finally {
                    RecordDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Writes one TaskResource with OR IGNORE, so a clash keeps the existing row and the call still
     * returns normally with no sign that nothing was written.
     */
    @Override
    public Object insertReceiveResource(final TaskResource resource, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                RecordDao_Impl.this.__db.beginTransaction();
                try {
                    RecordDao_Impl.this.__insertionAdapterOfTaskResource.insert(resource);
                    RecordDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecordDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Inserts each TaskResource in one transaction through the second TaskResource adapter.
     * Clashing rows are skipped one by one while the others are kept.
     */
    @Override
    public Object insertList(final Collection<TaskResource> records, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                RecordDao_Impl.this.__db.beginTransaction();
                try {
                    RecordDao_Impl.this.__insertionAdapterOfTaskResource_1.insert(records);
                    RecordDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecordDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Deletes each record by its id inside one transaction. Ids with no row are passed over, and
     * an empty list deletes nothing but still opens and commits a transaction.
     */
    @Override
    public Object clearRecord(final List<Record> records, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                RecordDao_Impl.this.__db.beginTransaction();
                try {
                    // handleMultiple binds and runs the DELETE once per element, reusing the one
                    // compiled statement.
                    RecordDao_Impl.this.__deletionAdapterOfRecord.handleMultiple(records);
                    RecordDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecordDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Deletes by each element's taskParentId in one transaction; elements whose taskParentId is
     * null remove nothing.
     */
    @Override
    public Object clearTaskRecord(final List<TaskRecord> records, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                RecordDao_Impl.this.__db.beginTransaction();
                try {
                    RecordDao_Impl.this.__deletionAdapterOfTaskRecord.handleMultiple(records);
                    RecordDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecordDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Single-object form of clearTaskRecord, with the same taskParentId matching and the same null
     * rule.
     */
    @Override
    public Object clearOneTaskRecord(final TaskRecord taskRecord, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                RecordDao_Impl.this.__db.beginTransaction();
                try {
                    RecordDao_Impl.this.__deletionAdapterOfTaskRecord.handle(taskRecord);
                    RecordDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecordDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Rewrites each Record matched by id in one transaction. The summed count is discarded, so the
     * caller cannot tell which records had no row to update.
     */
    @Override
    public Object updates(final List<Record> records, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                RecordDao_Impl.this.__db.beginTransaction();
                try {
                    RecordDao_Impl.this.__updateAdapterOfRecord.handleMultiple(records);
                    RecordDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecordDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Single-object form of updates; a Record whose id has no row leaves the table unchanged
     * without raising an error.
     */
    @Override
    public Object update(final Record record, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                RecordDao_Impl.this.__db.beginTransaction();
                try {
                    RecordDao_Impl.this.__updateAdapterOfRecord.handle(record);
                    RecordDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecordDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Unlike the Record updates, this returns the changed-row count, so a caller can tell 0 (no
     * row with that taskParentId) from 1.
     */
    @Override
    public Object updateTask(final TaskRecord taskRecord, final Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                RecordDao_Impl.this.__db.beginTransaction();
                try {
                    // handle returns the row count from the UPDATE; it is boxed as the Integer the
                    // suspend caller receives.
                    int handled = RecordDao_Impl.this.__updateAdapterOfTaskRecord.handle(taskRecord);
                    RecordDao_Impl.this.__db.setTransactionSuccessful();
                    return Integer.valueOf(handled);
                } finally {
                    RecordDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Returns the total number of rows changed across the collection; an empty collection returns
     * 0.
     */
    @Override
    public Object updateResource(final Collection<ReceiveResourcesEntity> resource,
            final Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                RecordDao_Impl.this.__db.beginTransaction();
                try {
                    int handled = RecordDao_Impl.this.__updateAdapterOfReceiveResourcesEntity.handleMultiple(resource);
                    RecordDao_Impl.this.__db.setTransactionSuccessful();
                    return Integer.valueOf(handled);
                } finally {
                    RecordDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Reads every Record row. The query is acquired outside the callable but released in the
     * callable's finally block, after the cursor closes, so the pooled query object is handed back
     * only after all rows are mapped.
     */
    @Override
    public Object records(final Continuation<? super List<Record>> continuation) {
        // SQLite table names are case-insensitive, so record here is the same table as `Record` in
        // the write statements.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM record", 0);
        // CoroutinesRoom.execute cancels this signal if the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<Record>>() {
            @Override
            public List<Record> call() throws Exception {
                // false means the cursor is used as SQLite returns it, with no in-memory copy; a
                // single forward pass is all this method needs.
                final Cursor _cursor = DBUtil.query(RecordDao_Impl.this.__db, _statement, false, null);
                try {
                    // Each column index is looked up once by name before the loop.
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is
                    // missing, so a table without any one of these ten columns fails before any
                    // row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "recordName");
                    final int _cursorIndexOfIsDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirectory");
                    final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    // getCount sizes the list in advance. An empty table yields an empty list,
                    // never null.
                    final List<Record> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Arguments follow the Record constructor order: id, size, date, path,
                        // recordName, isDirectory, taskId, state, duration, type. Only path and
                        // recordName are read with a null check; state and type are read as ints,
                        // and the other numbers as longs.
                        _result.add(new Record(_cursor.getLong(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfSize), _cursor.getLong(_cursorIndexOfDate), _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath), _cursor.isNull(_cursorIndexOfRecordName) ? null : _cursor.getString(_cursorIndexOfRecordName), _cursor.getInt(_cursorIndexOfIsDirectory) != 0, _cursor.getLong(_cursorIndexOfTaskId), _cursor.getInt(_cursorIndexOfState), _cursor.getLong(_cursorIndexOfDuration), _cursor.getInt(_cursorIndexOfType)));
                    }
                    return _result;
                } finally {
                    // The cursor is closed before release. release returns the query object to
                    // Room's shared pool, where a later call may reuse it, so the query must not
                    // be touched after this.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Same mapping as records, limited to rows whose state is 2. The list has no defined order
     * because the query has no ORDER BY.
     */
    @Override
    public Object waitRecords(final Continuation<? super List<Record>> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM record WHERE state=2", 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<Record>>() {
            @Override
            public List<Record> call() throws Exception {
                final Cursor _cursor = DBUtil.query(RecordDao_Impl.this.__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "recordName");
                    final int _cursorIndexOfIsDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirectory");
                    final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    // An empty list, not null, is returned when no row has state 2.
                    final List<Record> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new Record(_cursor.getLong(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfSize), _cursor.getLong(_cursorIndexOfDate), _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath), _cursor.isNull(_cursorIndexOfRecordName) ? null : _cursor.getString(_cursorIndexOfRecordName), _cursor.getInt(_cursorIndexOfIsDirectory) != 0, _cursor.getLong(_cursorIndexOfTaskId), _cursor.getInt(_cursorIndexOfState), _cursor.getLong(_cursorIndexOfDuration), _cursor.getInt(_cursorIndexOfType)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getRecordById(final long id, final Continuation<? super Record> continuation) {
        // The 1 passed to acquire is the number of bound arguments; it must match the single ? in
        // the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM record WHERE id = ?", 1);
        int _argIndex = 1;
        // The id is bound before the callable runs, so the pooled query already holds the value
        // when the callable executes it.
        _statement.bindLong(_argIndex, id);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<Record>() {
            @Override
            public Record call() throws Exception {
                final Record _result;
                // Only the first matching row is mapped, so if several rows carried the same id
                // the others would be ignored.
                final Cursor _cursor = DBUtil.query(RecordDao_Impl.this.__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "recordName");
                    final int _cursorIndexOfIsDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirectory");
                    final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    // moveToFirst returns false when no row matched, and the suspend caller then
                    // receives null.
                    if (_cursor.moveToFirst()) {
                        _result = new Record(_cursor.getLong(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfSize), _cursor.getLong(_cursorIndexOfDate), _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath), _cursor.isNull(_cursorIndexOfRecordName) ? null : _cursor.getString(_cursorIndexOfRecordName), _cursor.getInt(_cursorIndexOfIsDirectory) != 0, _cursor.getLong(_cursorIndexOfTaskId), _cursor.getInt(_cursorIndexOfState), _cursor.getLong(_cursorIndexOfDuration), _cursor.getInt(_cursorIndexOfType));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Picks the state-2 row with the lowest id. For example, with ids 5, 9 and 12 in state 2 it
     * returns id 5; with no state-2 row it returns null.
     */
    @Override
    public Object getFirstRecordByState(final Continuation<? super Record> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM record WHERE state = 2 ORDER BY id ASC LIMIT 1", 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<Record>() {
            @Override
            public Record call() throws Exception {
                final Record _result;
                final Cursor _cursor = DBUtil.query(RecordDao_Impl.this.__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "recordName");
                    final int _cursorIndexOfIsDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirectory");
                    final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    if (_cursor.moveToFirst()) {
                        _result = new Record(_cursor.getLong(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfSize), _cursor.getLong(_cursorIndexOfDate), _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath), _cursor.isNull(_cursorIndexOfRecordName) ? null : _cursor.getString(_cursorIndexOfRecordName), _cursor.getInt(_cursorIndexOfIsDirectory) != 0, _cursor.getLong(_cursorIndexOfTaskId), _cursor.getInt(_cursorIndexOfState), _cursor.getLong(_cursorIndexOfDuration), _cursor.getInt(_cursorIndexOfType));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object waitRecord(final Continuation<? super Record> continuation) {
        // Also returns one state-2 row, but without ORDER BY, so SQLite chooses which one.
        // getFirstRecordByState is the variant that fixes the choice to the lowest id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM record WHERE state=2 limit 1", 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<Record>() {
            @Override
            public Record call() throws Exception {
                final Record _result;
                final Cursor _cursor = DBUtil.query(RecordDao_Impl.this.__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "recordName");
                    final int _cursorIndexOfIsDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirectory");
                    final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    // Null is returned when no row has state 2, just as in getFirstRecordByState.
                    if (_cursor.moveToFirst()) {
                        _result = new Record(_cursor.getLong(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfSize), _cursor.getLong(_cursorIndexOfDate), _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath), _cursor.isNull(_cursorIndexOfRecordName) ? null : _cursor.getString(_cursorIndexOfRecordName), _cursor.getInt(_cursorIndexOfIsDirectory) != 0, _cursor.getLong(_cursorIndexOfTaskId), _cursor.getInt(_cursorIndexOfState), _cursor.getLong(_cursorIndexOfDuration), _cursor.getInt(_cursorIndexOfType));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Every Record with state 1, in no fixed order; an empty list when there are none.
     */
    @Override
    public Object checkedRecords(final Continuation<? super List<Record>> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM record WHERE state=1", 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<Record>>() {
            @Override
            public List<Record> call() throws Exception {
                final Cursor _cursor = DBUtil.query(RecordDao_Impl.this.__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "recordName");
                    final int _cursorIndexOfIsDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirectory");
                    final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final List<Record> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new Record(_cursor.getLong(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfSize), _cursor.getLong(_cursorIndexOfDate), _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath), _cursor.isNull(_cursorIndexOfRecordName) ? null : _cursor.getString(_cursorIndexOfRecordName), _cursor.getInt(_cursorIndexOfIsDirectory) != 0, _cursor.getLong(_cursorIndexOfTaskId), _cursor.getInt(_cursorIndexOfState), _cursor.getLong(_cursorIndexOfDuration), _cursor.getInt(_cursorIndexOfType)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object completedRecords(final Continuation<? super List<Record>> continuation) {
        // Rows with state 4 or 5, newest date first. Dates 300, 100 and 200 come back as 300, 200,
        // 100, and rows with equal dates have no fixed order between them.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM record WHERE state=4 OR state=5 order by date desc", 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<Record>>() {
            @Override
            public List<Record> call() throws Exception {
                final Cursor _cursor = DBUtil.query(RecordDao_Impl.this.__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "recordName");
                    final int _cursorIndexOfIsDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirectory");
                    final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final List<Record> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new Record(_cursor.getLong(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfSize), _cursor.getLong(_cursorIndexOfDate), _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath), _cursor.isNull(_cursorIndexOfRecordName) ? null : _cursor.getString(_cursorIndexOfRecordName), _cursor.getInt(_cursorIndexOfIsDirectory) != 0, _cursor.getLong(_cursorIndexOfTaskId), _cursor.getInt(_cursorIndexOfState), _cursor.getLong(_cursorIndexOfDuration), _cursor.getInt(_cursorIndexOfType)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Maps every TaskRecord row. taskParentId is read as a boxed Long, so a NULL column gives a
     * null field instead of 0.
     */
    @Override
    public Object taskRecord(final Continuation<? super List<TaskRecord>> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TaskRecord", 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<TaskRecord>>() {
            @Override
            public List<TaskRecord> call() throws Exception {
                final Cursor _cursor = DBUtil.query(RecordDao_Impl.this.__db, _statement, false, null);
                try {
                    final int _cursorIndexOfTaskParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskParentId");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                    final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
                    final int _cursorIndexOfDeviceUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUuid");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final List<TaskRecord> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Arguments follow the TaskRecord constructor order: taskParentId, size,
                        // date, path, count, deviceName, deviceUuid, state, from, duration. count,
                        // state and from are read as ints, and size, date and duration as longs.
                        _result.add(new TaskRecord(_cursor.isNull(_cursorIndexOfTaskParentId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfTaskParentId)), _cursor.getLong(_cursorIndexOfSize), _cursor.getLong(_cursorIndexOfDate), _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath), _cursor.getInt(_cursorIndexOfCount), _cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName), _cursor.isNull(_cursorIndexOfDeviceUuid) ? null : _cursor.getString(_cursorIndexOfDeviceUuid), _cursor.getInt(_cursorIndexOfState), _cursor.getInt(_cursorIndexOfFrom), _cursor.getLong(_cursorIndexOfDuration)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getLastTaskRecordId(final Continuation<? super Long> continuation) {
        // Returns the highest taskParentId, or null when the table is empty. SQLite sorts NULL
        // below every number, so DESC puts NULLs last, and a null result from a non-empty table
        // means every taskParentId there is NULL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT taskParentId FROM TaskRecord ORDER BY taskParentId DESC LIMIT 1", 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // Starts as null, so a first row whose value is NULL leaves it null.
                Long _result = null;
                final Cursor _cursor = DBUtil.query(RecordDao_Impl.this.__db, _statement, false, null);
                try {
                    if (_cursor.moveToFirst()) {
                        // The query selects only one column, so it is read by position 0 without a
                        // name lookup.
                        if (!_cursor.isNull(0)) {
                            _result = Long.valueOf(_cursor.getLong(0));
                        }
                        return _result;
                    }
                    // Reached only when the table has no rows.
                    return null;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Looks the TaskRecord up by deviceUuid. When several rows share the uuid, only the first
     * SQLite returns is mapped; when none match, the result is null.
     */
    @Override
    public Object deviceName(final String uuid, final Continuation<? super TaskRecord> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TaskRecord where deviceUuid = ?", 1);
        int _argIndex = 1;
        // A null uuid binds NULL, and deviceUuid = NULL is never true in SQL, so the result is
        // then null even when rows have a NULL deviceUuid.
        if (uuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uuid);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<TaskRecord>() {
            @Override
            public TaskRecord call() throws Exception {
                final TaskRecord _result;
                final Cursor _cursor = DBUtil.query(RecordDao_Impl.this.__db, _statement, false, null);
                try {
                    final int _cursorIndexOfTaskParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskParentId");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                    final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
                    final int _cursorIndexOfDeviceUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUuid");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    if (_cursor.moveToFirst()) {
                        _result = new TaskRecord(_cursor.isNull(_cursorIndexOfTaskParentId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfTaskParentId)), _cursor.getLong(_cursorIndexOfSize), _cursor.getLong(_cursorIndexOfDate), _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath), _cursor.getInt(_cursorIndexOfCount), _cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName), _cursor.isNull(_cursorIndexOfDeviceUuid) ? null : _cursor.getString(_cursorIndexOfDeviceUuid), _cursor.getInt(_cursorIndexOfState), _cursor.getInt(_cursorIndexOfFrom), _cursor.getLong(_cursorIndexOfDuration));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Looks the TaskRecord up by taskParentId and returns the first match, or null when none
     * exists.
     */
    @Override
    public Object taskRecordFromId(final long id, final Continuation<? super TaskRecord> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TaskRecord where taskParentId = ?", 1);
        int _argIndex = 1;
        // Bound from a primitive long, so this lookup can never ask for a NULL taskParentId.
        _statement.bindLong(_argIndex, id);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<TaskRecord>() {
            @Override
            public TaskRecord call() throws Exception {
                final TaskRecord _result;
                final Cursor _cursor = DBUtil.query(RecordDao_Impl.this.__db, _statement, false, null);
                try {
                    final int _cursorIndexOfTaskParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskParentId");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                    final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
                    final int _cursorIndexOfDeviceUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUuid");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    if (_cursor.moveToFirst()) {
                        _result = new TaskRecord(_cursor.isNull(_cursorIndexOfTaskParentId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfTaskParentId)), _cursor.getLong(_cursorIndexOfSize), _cursor.getLong(_cursorIndexOfDate), _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath), _cursor.getInt(_cursorIndexOfCount), _cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName), _cursor.isNull(_cursorIndexOfDeviceUuid) ? null : _cursor.getString(_cursorIndexOfDeviceUuid), _cursor.getInt(_cursorIndexOfState), _cursor.getInt(_cursorIndexOfFrom), _cursor.getLong(_cursorIndexOfDuration));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * List form of deviceName: every TaskRecord with the given deviceUuid, in no fixed order. A
     * null uuid yields an empty list for the same NULL-comparison reason.
     */
    @Override
    public Object uuidTaskRecords(final String uuid, final Continuation<? super List<TaskRecord>> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TaskRecord where deviceUuid = ?", 1);
        int _argIndex = 1;
        if (uuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uuid);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<TaskRecord>>() {
            @Override
            public List<TaskRecord> call() throws Exception {
                final Cursor _cursor = DBUtil.query(RecordDao_Impl.this.__db, _statement, false, null);
                try {
                    final int _cursorIndexOfTaskParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskParentId");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                    final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
                    final int _cursorIndexOfDeviceUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUuid");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final List<TaskRecord> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new TaskRecord(_cursor.isNull(_cursorIndexOfTaskParentId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfTaskParentId)), _cursor.getLong(_cursorIndexOfSize), _cursor.getLong(_cursorIndexOfDate), _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath), _cursor.getInt(_cursorIndexOfCount), _cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName), _cursor.isNull(_cursorIndexOfDeviceUuid) ? null : _cursor.getString(_cursorIndexOfDeviceUuid), _cursor.getInt(_cursorIndexOfState), _cursor.getInt(_cursorIndexOfFrom), _cursor.getLong(_cursorIndexOfDuration)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Loads the TaskRecords for one deviceUuid together with their ReceiveResourcesEntity
     * children, where a child's taskId equals the parent's taskParentId. The parent query and the
     * child query run in one transaction so that both read the same database state.
     */
    @Override
    public Object uuidTaskRecordWithReceive(final String uuid,
            final Continuation<? super List<TaskRecordWithReceive>> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TaskRecord where deviceUuid = ?", 1);
        int _argIndex = 1;
        if (uuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uuid);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<TaskRecordWithReceive>>() {
            @Override
            public List<TaskRecordWithReceive> call() throws Exception {
                // A transaction is opened even though this only reads, so that the second query,
                // run by the helper, cannot see rows changed after the first one.
                RecordDao_Impl.this.__db.beginTransaction();
                try {
                    // true lets DBUtil copy the rows into memory when they might not fit one
                    // cursor window, so the second pass after the rewind reads the same rows
                    // again.
                    final Cursor _cursor = DBUtil.query(RecordDao_Impl.this.__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfTaskParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskParentId");
                        final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                        final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                        final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                        final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
                        final int _cursorIndexOfDeviceUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUuid");
                        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                        final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
                        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                        // Keyed by taskParentId. Each parent key gets an empty list that the fetch
                        // helper fills in place, and two parent rows with the same taskParentId
                        // end up sharing one list because put replaces the earlier entry.
                        final LongSparseArray<ArrayList<ReceiveResourcesEntity>> _collectionReceiveResources = new LongSparseArray<>();
                        while (_cursor.moveToNext()) {
                            // Parents with a null taskParentId stay out of the key set, and in the
                            // result they get a null list instead of an empty one.
                            if (!_cursor.isNull(_cursorIndexOfTaskParentId)) {
                                _collectionReceiveResources.put(_cursor.getLong(_cursorIndexOfTaskParentId), new ArrayList<>());
                            }
                        }
                        // Rewinds to before the first row so the next loop's moveToNext starts
                        // again at row 0.
                        _cursor.moveToPosition(-1);
                        // Must run between the two passes: it needs every key from the first pass,
                        // and it fills the lists that the second pass attaches.
                        RecordDao_Impl.this.__fetchRelationshipReceiveResourcesEntityAscomMobileFonetoolModelReceiveResourcesEntity(_collectionReceiveResources);
                        final List<TaskRecordWithReceive> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            TaskRecord _tmpTaskRecord = new TaskRecord(_cursor.isNull(_cursorIndexOfTaskParentId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfTaskParentId)), _cursor.getLong(_cursorIndexOfSize), _cursor.getLong(_cursorIndexOfDate), _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath), _cursor.getInt(_cursorIndexOfCount), _cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName), _cursor.isNull(_cursorIndexOfDeviceUuid) ? null : _cursor.getString(_cursorIndexOfDeviceUuid), _cursor.getInt(_cursorIndexOfState), _cursor.getInt(_cursorIndexOfFrom), _cursor.getLong(_cursorIndexOfDuration));
                            // get returns the list filled by the helper, empty when the task has
                            // no children. The null-key branch gives null because such rows never
                            // entered the map.
                            _result.add(new TaskRecordWithReceive(_tmpTaskRecord, _cursor.isNull(_cursorIndexOfTaskParentId) ? null : _collectionReceiveResources.get(_cursor.getLong(_cursorIndexOfTaskParentId))));
                        }
                        // Marks the transaction successful so endTransaction commits rather than
                        // rolls back; the work in it only selects rows.
                        RecordDao_Impl.this.__db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    // Runs after the inner finally, so the cursor is closed and the query released
                    // before the transaction ends.
                    RecordDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Blocking read that pairs each TaskRecord with at most one Record, taken from the Record rows
     * whose taskId equals the task's taskParentId. It runs on the calling thread and holds it
     * until both queries finish.
     */
    @Override
    public List<TaskWithRecord> getTask() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TaskRecord", 0);
        // Throws when called from inside a suspending Room transaction, where a blocking query on
        // this thread is not allowed.
        this.__db.assertNotSuspendingTransaction();
        // true allows an in-memory copy of the rows so the cursor can be rewound for the second
        // pass.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, true, null);
        try {
            final int _cursorIndexOfTaskParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskParentId");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
            final int _cursorIndexOfDeviceUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUuid");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            // Values start as null placeholders. The helper replaces them with a Record for each
            // key that has one, so a null value after the fetch means the task has no matching
            // Record.
            final LongSparseArray<Record> _collectionRecord = new LongSparseArray<>();
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_cursorIndexOfTaskParentId)) {
                    _collectionRecord.put(_cursor.getLong(_cursorIndexOfTaskParentId), null);
                }
            }
            _cursor.moveToPosition(-1);
            // Called after the first pass, once every non-null taskParentId is in the map; the
            // rewind just above lets the mapping pass see all rows again.
            __fetchRelationshipRecordAscomMobileFonetoolModelRecord(_collectionRecord);
            final List<TaskWithRecord> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Both parts of a pair start as null and stay null when their condition below does
                // not hold.
                TaskRecord _tmpTaskRecord = null;
                Record _tmpRecord = null;
                // A row whose columns are all null yields no TaskRecord.
                if (!(_cursor.isNull(_cursorIndexOfTaskParentId) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfPath) && _cursor.isNull(_cursorIndexOfCount) && _cursor.isNull(_cursorIndexOfDeviceName) && _cursor.isNull(_cursorIndexOfDeviceUuid) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfFrom) && _cursor.isNull(_cursorIndexOfDuration))) {
                    Long _tmpTaskParentId = _cursor.isNull(_cursorIndexOfTaskParentId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfTaskParentId));
                    long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                    long _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                    String _tmpPath = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
                    int _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                    String _tmpDeviceName = _cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName);
                    String _tmpDeviceUuid = _cursor.isNull(_cursorIndexOfDeviceUuid) ? null : _cursor.getString(_cursorIndexOfDeviceUuid);
                    int _tmpState = _cursor.getInt(_cursorIndexOfState);
                    int _tmpFrom = _cursor.getInt(_cursorIndexOfFrom);
                    long _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                    _tmpTaskRecord = new TaskRecord(_tmpTaskParentId, _tmpSize, _tmpDate, _tmpPath, _tmpCount, _tmpDeviceName, _tmpDeviceUuid, _tmpState, _tmpFrom, _tmpDuration);
                }
                // A null taskParentId never entered the map, so such a task always pairs with a
                // null Record.
                if (!_cursor.isNull(_cursorIndexOfTaskParentId)) {
                    _tmpRecord = _collectionRecord.get(_cursor.getLong(_cursorIndexOfTaskParentId));
                }
                // Each cursor row yields one TaskWithRecord, so the list has as many entries as
                // TaskRecord has rows, including rows skipped by the all-null check, which give a
                // pair with a null TaskRecord.
                _result.add(new TaskWithRecord(_tmpTaskRecord, _tmpRecord));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every Record whose taskId equals the given id, in no fixed order. The Record
     * relation in getTask and the deleteRecord method use the same taskId column.
     */
    @Override
    public Object historyRecords(final long id, final Continuation<? super List<Record>> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from record where taskId = ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<Record>>() {
            @Override
            public List<Record> call() throws Exception {
                final Cursor _cursor = DBUtil.query(RecordDao_Impl.this.__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "recordName");
                    final int _cursorIndexOfIsDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirectory");
                    final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final List<Record> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new Record(_cursor.getLong(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfSize), _cursor.getLong(_cursorIndexOfDate), _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath), _cursor.isNull(_cursorIndexOfRecordName) ? null : _cursor.getString(_cursorIndexOfRecordName), _cursor.getInt(_cursorIndexOfIsDirectory) != 0, _cursor.getLong(_cursorIndexOfTaskId), _cursor.getInt(_cursorIndexOfState), _cursor.getLong(_cursorIndexOfDuration), _cursor.getInt(_cursorIndexOfType)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getTaskRecordsWithResources(final Continuation<? super List<TaskRecordWithResources>> continuation) {
        // Parents come from TaskTest, not TaskRecord, even though the result type is named for
        // task records.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TaskTest", 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<TaskRecordWithResources>>() {
            @Override
            public List<TaskRecordWithResources> call() throws Exception {
                // Same reason as in the other relation reads: the TaskTest query and the
                // TaskResource query run in one transaction and so read the same state.
                RecordDao_Impl.this.__db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(RecordDao_Impl.this.__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfTaskParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskParentId");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                        final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                        final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                        // One empty list per distinct TaskTest taskParentId, filled in place by
                        // the TaskResource helper.
                        final LongSparseArray<ArrayList<TaskResource>> _collectionTaskResource = new LongSparseArray<>();
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfTaskParentId)) {
                                _collectionTaskResource.put(_cursor.getLong(_cursorIndexOfTaskParentId), new ArrayList<>());
                            }
                        }
                        // The rewind lets the mapping pass below start again from row 0 after the
                        // key-collecting pass.
                        _cursor.moveToPosition(-1);
                        // Must run after all keys are collected and before any item is built,
                        // since the items take the lists it fills.
                        RecordDao_Impl.this.__fetchRelationshipTaskResourceAscomMobileFonetoolModelTaskResource(_collectionTaskResource);
                        final List<TaskRecordWithResources> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            // The item is built empty and filled field by field, rather than
                            // through a constructor as the other results are.
                            TaskRecordWithResources _item = new TaskRecordWithResources();
                            Long _tmpTaskParentId = _cursor.isNull(_cursorIndexOfTaskParentId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfTaskParentId));
                            // A null taskParentId becomes taskId 0 on the item. Such an item does
                            // no map lookup and gets an empty resource list.
                            _item.taskId = _tmpTaskParentId == null ? 0L : _tmpTaskParentId.longValue();
                            _item.name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                            _item.path = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
                            _item.size = _cursor.getLong(_cursorIndexOfSize);
                            _item.count = _cursor.getInt(_cursorIndexOfCount);
                            _item.uuid = _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid);
                            ArrayList<TaskResource> _tmpResourceList = null;
                            if (_tmpTaskParentId != null) {
                                _tmpResourceList = _collectionTaskResource.get(_tmpTaskParentId.longValue());
                            }
                            // Unlike the TaskRecordWithReceive results, which can carry a null
                            // list, this always sets a list: a TaskTest with no resources, or with
                            // a null key, gets a new empty ArrayList.
                            if (_tmpResourceList == null) {
                                _tmpResourceList = new ArrayList<>();
                            }
                            _item.resourceList = _tmpResourceList;
                            _result.add(_item);
                        }
                        // Reached only when every row mapped; any exception skips it, and
                        // endTransaction then rolls back.
                        RecordDao_Impl.this.__db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    RecordDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Same flow as uuidTaskRecordWithReceive, but over every TaskRecord row instead of those for
     * one deviceUuid.
     */
    @Override
    public Object getTaskRecordsWithReceive(final Continuation<? super List<TaskRecordWithReceive>> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TaskRecord", 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<TaskRecordWithReceive>>() {
            @Override
            public List<TaskRecordWithReceive> call() throws Exception {
                RecordDao_Impl.this.__db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(RecordDao_Impl.this.__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfTaskParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskParentId");
                        final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                        final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                        final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                        final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
                        final int _cursorIndexOfDeviceUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUuid");
                        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                        final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
                        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                        // One list per distinct taskParentId across the whole table; more than 999
                        // keys makes the helper query in chunks.
                        final LongSparseArray<ArrayList<ReceiveResourcesEntity>> _collectionReceiveResources = new LongSparseArray<>();
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfTaskParentId)) {
                                _collectionReceiveResources.put(_cursor.getLong(_cursorIndexOfTaskParentId), new ArrayList<>());
                            }
                        }
                        _cursor.moveToPosition(-1);
                        RecordDao_Impl.this.__fetchRelationshipReceiveResourcesEntityAscomMobileFonetoolModelReceiveResourcesEntity(_collectionReceiveResources);
                        final List<TaskRecordWithReceive> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            TaskRecord _tmpTaskRecord = new TaskRecord(_cursor.isNull(_cursorIndexOfTaskParentId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfTaskParentId)), _cursor.getLong(_cursorIndexOfSize), _cursor.getLong(_cursorIndexOfDate), _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath), _cursor.getInt(_cursorIndexOfCount), _cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName), _cursor.isNull(_cursorIndexOfDeviceUuid) ? null : _cursor.getString(_cursorIndexOfDeviceUuid), _cursor.getInt(_cursorIndexOfState), _cursor.getInt(_cursorIndexOfFrom), _cursor.getLong(_cursorIndexOfDuration));
                            // A task with no children gets the empty list created in the first
                            // pass, and a task with a null key gets null.
                            _result.add(new TaskRecordWithReceive(_tmpTaskRecord, _cursor.isNull(_cursorIndexOfTaskParentId) ? null : _collectionReceiveResources.get(_cursor.getLong(_cursorIndexOfTaskParentId))));
                        }
                        RecordDao_Impl.this.__db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    RecordDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Single-row form: the children are fetched for every key the cursor holds, then only the
     * first row becomes the result; no match gives null.
     */
    @Override
    public Object taskRecordWithReceiveFromId(final long taskId,
            final Continuation<? super TaskRecordWithReceive> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TaskRecord WHERE taskParentId = ?", 1);
        int _argIndex = 1;
        // Bound from a primitive long, so the query always asks for a numeric taskParentId.
        _statement.bindLong(_argIndex, taskId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<TaskRecordWithReceive>() {
            @Override
            public TaskRecordWithReceive call() throws Exception {
                RecordDao_Impl.this.__db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(RecordDao_Impl.this.__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfTaskParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskParentId");
                        final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                        final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                        final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                        final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
                        final int _cursorIndexOfDeviceUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUuid");
                        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                        final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
                        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                        final LongSparseArray<ArrayList<ReceiveResourcesEntity>> _collectionReceiveResources = new LongSparseArray<>();
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfTaskParentId)) {
                                _collectionReceiveResources.put(_cursor.getLong(_cursorIndexOfTaskParentId), new ArrayList<>());
                            }
                        }
                        _cursor.moveToPosition(-1);
                        // Runs even when the cursor is empty, in which case the map is empty and
                        // the helper returns without querying.
                        RecordDao_Impl.this.__fetchRelationshipReceiveResourcesEntityAscomMobileFonetoolModelReceiveResourcesEntity(_collectionReceiveResources);
                        final TaskRecordWithReceive _result;
                        // moveToFirst jumps straight to row 0 whatever the current position, so
                        // the earlier rewind plays no part here.
                        if (_cursor.moveToFirst()) {
                            TaskRecord _tmpTaskRecord = new TaskRecord(_cursor.isNull(_cursorIndexOfTaskParentId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfTaskParentId)), _cursor.getLong(_cursorIndexOfSize), _cursor.getLong(_cursorIndexOfDate), _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath), _cursor.getInt(_cursorIndexOfCount), _cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName), _cursor.isNull(_cursorIndexOfDeviceUuid) ? null : _cursor.getString(_cursorIndexOfDeviceUuid), _cursor.getInt(_cursorIndexOfState), _cursor.getInt(_cursorIndexOfFrom), _cursor.getLong(_cursorIndexOfDuration));
                            _result = new TaskRecordWithReceive(_tmpTaskRecord, _cursor.isNull(_cursorIndexOfTaskParentId) ? null : _collectionReceiveResources.get(_cursor.getLong(_cursorIndexOfTaskParentId)));
                        } else {
                            _result = null;
                        }
                        // Also reached on the no-match path, so the transaction commits whether
                        // the result is null or not.
                        RecordDao_Impl.this.__db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    RecordDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Plain read of every TaskResource row. resourceId and taskId are read as primitives without
     * null checks; only fileName can come back null.
     */
    @Override
    public Object getTaskResource(final Continuation<? super List<TaskResource>> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TaskResource", 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<TaskResource>>() {
            @Override
            public List<TaskResource> call() throws Exception {
                final Cursor _cursor = DBUtil.query(RecordDao_Impl.this.__db, _statement, false, null);
                try {
                    final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
                    final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
                    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                    final List<TaskResource> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
                        long _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                        String _tmpFileName = _cursor.isNull(_cursorIndexOfFileName) ? null : _cursor.getString(_cursorIndexOfFileName);
                        // The constructor takes resourceId, taskId and fileName, in that order.
                        _result.add(new TaskResource(_tmpResourceId, _tmpTaskId, _tmpFileName));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Empty because every column here maps to a primitive, a boxed number, a boolean or a String,
     * none of which needs a type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Fills, in place, the list stored under each key with the ReceiveResourcesEntity rows whose
     * taskId equals that key. It returns nothing; callers read the results from the same lists
     * they put into the map. An empty map returns at once without any query.
     */
    final void __fetchRelationshipReceiveResourcesEntityAscomMobileFonetoolModelReceiveResourcesEntity(final LongSparseArray<ArrayList<ReceiveResourcesEntity>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are queried in chunks of 999 bound arguments.
        if (_map.size() > 999) {
            // Chunks hold the outer map's own list objects, not copies, so rows added through a
            // chunk land in the outer map with no copy back. For 2,500 keys the loop queries 999,
            // then 999, then 502 keys.
            LongSparseArray<ArrayList<ReceiveResourcesEntity>> _tmpInnerMap = new LongSparseArray<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // When a chunk reaches 999 keys it is queried at once and replaced by a fresh map;
                // the check after the loop handles the last, partly filled chunk.
                if (_tmpIndex == 999) {
                    __fetchRelationshipReceiveResourcesEntityAscomMobileFonetoolModelReceiveResourcesEntity(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<>(999);
                    _tmpIndex = 0;
                }
            }
            // _tmpIndex is 0 here only when the key count is an exact multiple of 999; for
            // example, with 1,998 keys both chunks were already queried inside the loop.
            if (_tmpIndex > 0) {
                __fetchRelationshipReceiveResourcesEntityAscomMobileFonetoolModelReceiveResourcesEntity(_tmpInnerMap);
            }
            // The recursive calls have done all the work, so the single-query path below must not
            // run for the oversized map.
            return;
        }
        // Builds SELECT ... WHERE taskId IN (?,?,...) with one placeholder per key; three keys
        // give IN (?,?,?).
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `resourceId`,`taskId`,`type`,`size`,`identifier`,`isFinish`,`name`,`number` FROM `ReceiveResourcesEntity` WHERE `taskId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the number of placeholders, so each key fills exactly one of
        // them.
        final int _argCount = _inputSize + 0;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        // SQLite parameters are numbered from 1, so binding starts at 1 while the key index i
        // starts at 0.
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // Runs on the same database, so when the caller holds a transaction the child rows come
        // from the same state as the parent rows.
        final Cursor _cursor = DBUtil.query(this.__db, _stmt, false, null);
        try {
            // getColumnIndex returns -1 instead of throwing when taskId is absent; the method then
            // returns and every list stays empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "taskId");
            if (_itemKeyIndex == -1) {
                return;
            }
            while (_cursor.moveToNext()) {
                // A child with a NULL taskId cannot belong to any parent, so it is skipped before
                // its key is read.
                if (_cursor.isNull(_itemKeyIndex)) {
                    continue;
                }
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                // get returns null for a key that has no entry in this map, and such rows are
                // dropped.
                ArrayList<ReceiveResourcesEntity> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    // Columns are read by position 0 to 7, which is the order of the SELECT list
                    // above; reordering that list without changing these indexes would put values
                    // into the wrong fields.
                    _tmpRelation.add(new ReceiveResourcesEntity(_cursor.isNull(0) ? null : Long.valueOf(_cursor.getLong(0)), _cursor.isNull(1) ? null : Long.valueOf(_cursor.getLong(1)), _cursor.getInt(2), _cursor.getLong(3), _cursor.isNull(4) ? null : _cursor.getString(4), _cursor.getInt(5) != 0, _cursor.isNull(6) ? null : _cursor.getString(6), _cursor.isNull(7) ? null : _cursor.getString(7)));
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Replaces each key's null placeholder with a Record whose taskId equals the key. The value is
     * a single object, not a shared list, so it has to be stored back into the map rather than
     * appended.
     */
    private void __fetchRelationshipRecordAscomMobileFonetoolModelRecord(final LongSparseArray<Record> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are queried in chunks of 999 bound arguments.
        if (_map.size() > 999) {
            LongSparseArray<Record> _tmpInnerMap = new LongSparseArray<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // Chunks get their own null placeholders because a single Record value cannot be
                // shared by reference the way a list can. After each chunk query, putAll copies
                // the found Records into the outer map.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    __fetchRelationshipRecordAscomMobileFonetoolModelRecord(_tmpInnerMap);
                    // Without this putAll the outer map would keep its null placeholders, and
                    // every task in the chunk would pair with no Record.
                    _map.putAll(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                __fetchRelationshipRecordAscomMobileFonetoolModelRecord(_tmpInnerMap);
                // Copies the last chunk's results back, covering the keys left over after the full
                // 999-key chunks.
                _map.putAll(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `id`,`size`,`date`,`path`,`recordName`,`isDirectory`,`taskId`,`state`,`duration`,`type` FROM `Record` WHERE `taskId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = _inputSize + 0;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // The IN list holds every key in this map or chunk, so one query covers them all.
        final Cursor _cursor = DBUtil.query(this.__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "taskId");
            if (_itemKeyIndex == -1) {
                return;
            }
            while (_cursor.moveToNext()) {
                if (_cursor.isNull(_itemKeyIndex)) {
                    continue;
                }
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                // containsKey is used instead of a null check because every value is null before
                // filling; what matters is whether the key was asked for.
                if (_map.containsKey(_tmpKey)) {
                    // Each matching row replaces the value before it, so when several Record rows
                    // share one taskId the last row SQLite returns is kept. The query has no ORDER
                    // BY, so SQLite decides which row that is.
                    _map.put(_tmpKey, new Record(_cursor.getLong(0), _cursor.getLong(1), _cursor.getLong(2), _cursor.isNull(3) ? null : _cursor.getString(3), _cursor.isNull(4) ? null : _cursor.getString(4), _cursor.getInt(5) != 0, _cursor.getLong(6), _cursor.getInt(7), _cursor.getLong(8), _cursor.getInt(9)));
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Appends each TaskResource row to the list under its taskId, with the same empty-map return,
     * 999-key chunking and shared-list filling as the ReceiveResourcesEntity helper.
     */
    final void __fetchRelationshipTaskResourceAscomMobileFonetoolModelTaskResource(final LongSparseArray<ArrayList<TaskResource>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are queried in chunks of 999 bound arguments.
        if (_map.size() > 999) {
            LongSparseArray<ArrayList<TaskResource>> _tmpInnerMap = new LongSparseArray<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    __fetchRelationshipTaskResourceAscomMobileFonetoolModelTaskResource(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                __fetchRelationshipTaskResourceAscomMobileFonetoolModelTaskResource(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Selects the three TaskResource columns in the order the constructor below reads them by
        // position.
        _stringBuilder.append("SELECT `resourceId`,`taskId`,`fileName` FROM `TaskResource` WHERE `taskId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = _inputSize + 0;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(this.__db, _stmt, false, null);
        try {
            // A missing taskId column gives -1 and an early return, leaving every list empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "taskId");
            if (_itemKeyIndex == -1) {
                return;
            }
            while (_cursor.moveToNext()) {
                // The key is read without a null check; rows inserted through this class always
                // carry a numeric taskId, since the insert adapters bind it from a primitive long.
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                ArrayList<TaskResource> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    // Positions 0, 1 and 2 match resourceId, taskId and fileName in the SELECT
                    // list.
                    _tmpRelation.add(new TaskResource(_cursor.getLong(0), _cursor.getLong(1), _cursor.isNull(2) ? null : _cursor.getString(2)));
                }
            }
        } finally {
            _cursor.close();
        }
    }

    // Called by ui/activity/LoadRecordsForItem.kt (swipe-delete of one history row).
    @Override
    public Object deleteRecord(final long id, final Continuation<? super Unit> continuation) {
        // Deletes every Record whose taskId equals the given value, not the Record whose id is
        // that value; a task with three Record rows loses all three. The statement is compiled and
        // bound inside the callable and closed in finally after the transaction ends.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // compileStatement creates a new statement on every call rather than reusing a
                // shared adapter, so it has to be closed; the close in finally runs even when the
                // delete throws.
                final SupportSQLiteStatement _stmt = RecordDao_Impl.this.__db.compileStatement("DELETE FROM Record WHERE taskId = ?");
                _stmt.bindLong(1, id);
                // The transaction begins after the statement is bound, so binding errors never
                // leave a transaction open.
                RecordDao_Impl.this.__db.beginTransaction();
                try {
                    // executeUpdateDelete returns the number of deleted rows, which is discarded;
                    // deleting a taskId that has no rows is not an error.
                    _stmt.executeUpdateDelete();
                    RecordDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecordDao_Impl.this.__db.endTransaction();
                    // The statement is closed after endTransaction, once the delete has committed
                    // or rolled back.
                    _stmt.close();
                }
            }
        }, continuation);
    }

    // Called by ui/activity/LoadRecordsForItem.kt (swipe-delete of one history row).
    @Override
    public Object deleteUUIDRecords(final String uuid, final Continuation<? super Unit> continuation) {
        // Removes every TaskRecord row with the given deviceUuid in one transaction, using a
        // statement compiled per call and closed in finally.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = RecordDao_Impl.this.__db.compileStatement("DELETE FROM TaskRecord WHERE deviceUuid = ?");
                // A null uuid binds NULL, and deviceUuid = NULL matches no row, so nothing is
                // deleted in that case.
                if (uuid == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, uuid);
                }
                RecordDao_Impl.this.__db.beginTransaction();
                try {
                    // The deleted-row count is discarded, so a uuid with no rows returns normally.
                    _stmt.executeUpdateDelete();
                    RecordDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecordDao_Impl.this.__db.endTransaction();
                    _stmt.close();
                }
            }
        }, continuation);
    }
}
