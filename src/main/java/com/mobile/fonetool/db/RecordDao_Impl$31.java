/*
 * Runs a prepared Room query on the database held by the enclosing RecordDao_Impl and turns each
 * result row into a Record, returning all of them as a list. call() only delegates to
 * queryRecords(), so the object can be given to anything that runs a Callable. The statement is
 * captured at construction and released after its cursor is closed, on both the normal and the
 * exception path.
 */
package com.mobile.fonetool.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.fonetool.model.Record;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

/**
 * Holds the query and its owning DAO so the query can run later, on whatever thread calls call().
 */
class RecordDao_Impl$31 implements Callable<List<Record>> {
    /**
     * Query whose bound arguments decide which rows come back; queryRecords releases it at the end
     * of every run.
     */
    final RoomSQLiteQuery val$_statement;
    /**
     * Enclosing DAO, used here only to reach its RoomDatabase through access$000.
     */
    final RecordDao_Impl this$0;
    /**
     * Probe flags shared by every instance of this class, filled lazily by $jacocoInit().
     */
    private static transient /* synthetic */ boolean[] $jacocoData;

    RecordDao_Impl$31(final RecordDao_Impl this$0, final RoomSQLiteQuery val$_statement) {
        final boolean[] $jacocoInit = $jacocoInit();
        this.this$0 = this$0;
        this.val$_statement = val$_statement;
        $jacocoInit[0] = true;
    }

    @Override
    public List<Record> call() throws Exception {
        final boolean[] $jacocoInit = $jacocoInit();
        final List<Record> queryRecords = this.queryRecords();
        $jacocoInit[35] = true;
        return queryRecords;
    }

    /**
     * Column positions are resolved once by name, then each row is read by position into a new
     * Record, so the order of columns in the SQL does not matter, only their names.
     */
    public List<Record> queryRecords() throws Exception {
        final boolean[] $jacocoInit = $jacocoInit();
        // false tells Room not to copy the cursor into memory, and null passes no cancellation
        // signal.
        final Cursor cursor = DBUtil.query(RecordDao_Impl.access$000(this.this$0), this.val$_statement, false, null);
        final List<Record> list;
        try {
            $jacocoInit[1] = true;
            // getColumnIndexOrThrow throws when a column is missing from the result; that
            // exception reaches the catch below, which still closes the cursor and releases the
            // statement.
            final int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            $jacocoInit[2] = true;
            final int sizeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            $jacocoInit[3] = true;
            final int dateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            $jacocoInit[4] = true;
            final int pathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            $jacocoInit[5] = true;
            final int recordNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recordName");
            $jacocoInit[6] = true;
            final int isDirectoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isDirectory");
            $jacocoInit[7] = true;
            final int taskIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
            $jacocoInit[8] = true;
            final int stateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            $jacocoInit[9] = true;
            final int durationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            $jacocoInit[10] = true;
            final int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            $jacocoInit[11] = true;
            // Presized to the row count; a query with no rows yields an empty list, never null.
            list = new ArrayList<Record>(cursor.getCount());
            $jacocoInit[12] = true;
            while (cursor.moveToNext()) {
                $jacocoInit[13] = true;
                final long id = cursor.getLong(idColumn);
                $jacocoInit[14] = true;
                final long size = cursor.getLong(sizeColumn);
                $jacocoInit[15] = true;
                final long date = cursor.getLong(dateColumn);
                $jacocoInit[16] = true;
                String path;
                // path and recordName are the only nullable columns read here, so SQL NULL becomes
                // a Java null instead of a value.
                if (cursor.isNull(pathColumn)) {
                    path = null;
                    $jacocoInit[17] = true;
                }
                else {
                    path = cursor.getString(pathColumn);
                    $jacocoInit[18] = true;
                }
                String recordName;
                if (cursor.isNull(recordNameColumn)) {
                    recordName = null;
                    $jacocoInit[19] = true;
                }
                else {
                    recordName = cursor.getString(recordNameColumn);
                    $jacocoInit[20] = true;
                }
                final boolean isDirectory;
                // The flag is stored as an integer: 0 gives false, and any other value, such as 1
                // or -1, gives true.
                if (cursor.getInt(isDirectoryColumn) != 0) {
                    $jacocoInit[21] = true;
                    isDirectory = true;
                }
                else {
                    $jacocoInit[22] = true;
                    isDirectory = false;
                }
                $jacocoInit[23] = true;
                final long taskId = cursor.getLong(taskIdColumn);
                $jacocoInit[24] = true;
                final int state = cursor.getInt(stateColumn);
                $jacocoInit[25] = true;
                final long duration = cursor.getLong(durationColumn);
                $jacocoInit[26] = true;
                final int type = cursor.getInt(typeColumn);
                $jacocoInit[27] = true;
                // Arguments must stay in the order of the Record constructor's parameters; several
                // share the type long, so a swap would still compile.
                final Record record = new Record(id, size, date, path, recordName, isDirectory, taskId, state, duration, type);
                $jacocoInit[28] = true;
                list.add(record);
                $jacocoInit[29] = true;
            }
        }
        catch (final Throwable e) {
            cursor.close();
            $jacocoInit[33] = true;
            this.val$_statement.release();
            $jacocoInit[34] = true;
            throw e;
        }
        // The success path repeats the same cleanup, cursor first, then the statement.
        $jacocoInit[30] = true;
        cursor.close();
        $jacocoInit[31] = true;
        this.val$_statement.release();
        $jacocoInit[32] = true;
        return list;
    }

    /**
     * Fetches the probe array from Offline.getProbes on first use and caches it in the static
     * field; its length of 36 covers the indexes 0 to 35 set in this class.
     */
    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] $jacocoData = RecordDao_Impl$31.$jacocoData;
        if ($jacocoData == null) {
            $jacocoData = (RecordDao_Impl$31.$jacocoData = Offline.getProbes(1327286353477327218L, "com/mobile/fonetool/db/RecordDao_Impl$31", 36));
        }
        return $jacocoData;
    }
}
