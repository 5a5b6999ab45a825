/*
 * Runs a prepared Room query on the enclosing RecordDao_Impl's database and maps every row into a
 * Record, with the same column mapping as RecordDao_Impl$31; which rows return depends only on the
 * statement passed to the constructor. call() hands the work to queryRecords(), which opens a
 * cursor, builds the list, then closes the cursor and releases the statement whether reading
 * succeeds or throws.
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
 * Pairs one prepared statement with the DAO that owns the database, to be run later through
 * call().
 */
class RecordDao_Impl$32 implements Callable<List<Record>> {
    /**
     * Prepared query that this object releases once its single read has finished or failed.
     */
    final RoomSQLiteQuery val$_statement;
    /**
     * Owning DAO; access$000 on it yields the RoomDatabase the query runs against.
     */
    final RecordDao_Impl this$0;
    /**
     * Static probe flags, shared across instances and set up by $jacocoInit().
     */
    private static transient /* synthetic */ boolean[] $jacocoData;

    RecordDao_Impl$32(final RecordDao_Impl this$0, final RoomSQLiteQuery val$_statement) {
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
     * Looks up every column index before reading any row, then walks the cursor forward once,
     * adding one Record per row in the order the query returns them.
     */
    public List<Record> queryRecords() throws Exception {
        final boolean[] $jacocoInit = $jacocoInit();
        // No cursor copy is requested (false) and no cancellation signal is given (null).
        final Cursor cursor = DBUtil.query(RecordDao_Impl.access$000(this.this$0), this.val$_statement, false, null);
        final List<Record> list;
        try {
            $jacocoInit[1] = true;
            // A missing column throws here, before the loop; the catch below still frees the
            // cursor and the statement.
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
            // Capacity is taken from getCount(); zero rows produce an empty list.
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
                // Nullable text columns are checked with isNull so a stored NULL stays null in the
                // Record.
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
                // Integer to boolean: 0 is false, every non-zero value is true.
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
                // Parameter order matters here: id, size, date, taskId and duration are all long
                // and would be accepted in the wrong slots.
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
        // Normal exit closes the cursor and then releases the statement before the filled list is
        // returned.
        $jacocoInit[30] = true;
        cursor.close();
        $jacocoInit[31] = true;
        this.val$_statement.release();
        $jacocoInit[32] = true;
        return list;
    }

    /**
     * Lazily loads and caches this class's 36 probe flags, used at indexes 0 to 35 above.
     */
    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] $jacocoData = RecordDao_Impl$32.$jacocoData;
        if ($jacocoData == null) {
            $jacocoData = (RecordDao_Impl$32.$jacocoData = Offline.getProbes(-7446770345521975290L, "com/mobile/fonetool/db/RecordDao_Impl$32", 36));
        }
        return $jacocoData;
    }
}
