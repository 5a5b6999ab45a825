/*
 * Runs a prepared Room query on the enclosing RecordDao_Impl's database and turns the first result
 * row into one TaskRecord, or returns null when there are no rows. call() delegates to
 * queryTaskRecord(), which uses the same column mapping as RecordDao_Impl$33 but reads only one
 * row. The cursor is closed and the statement released on both the normal and the exception path.
 */
package com.mobile.fonetool.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.fonetool.model.TaskRecord;

import java.util.concurrent.Callable;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

/**
 * Callable yielding at most one TaskRecord from the statement it was built with.
 */
class RecordDao_Impl$35 implements Callable<TaskRecord> {
    /**
     * Query that selects the row; released once the read finishes or fails.
     */
    final RoomSQLiteQuery val$_statement;
    /**
     * Owning DAO, whose database access$000 returns.
     */
    final RecordDao_Impl this$0;
    private static transient /* synthetic */ boolean[] $jacocoData;

    RecordDao_Impl$35(final RecordDao_Impl this$0, final RoomSQLiteQuery val$_statement) {
        final boolean[] $jacocoInit = $jacocoInit();
        this.this$0 = this$0;
        this.val$_statement = val$_statement;
        $jacocoInit[0] = true;
    }

    @Override
    public TaskRecord call() throws Exception {
        final boolean[] $jacocoInit = $jacocoInit();
        final TaskRecord queryTaskRecord = this.queryTaskRecord();
        $jacocoInit[34] = true;
        return queryTaskRecord;
    }

    /**
     * Looks up all columns, then reads only the first row if one exists; any later rows are
     * ignored.
     */
    public TaskRecord queryTaskRecord() throws Exception {
        final boolean[] $jacocoInit = $jacocoInit();
        final RoomDatabase database = RecordDao_Impl.access$000(this.this$0);
        final RoomSQLiteQuery statement = this.val$_statement;
        // Starts as null and stays null unless moveToFirst() finds a row, so an empty result
        // returns null.
        TaskRecord taskRecord = null;
        // false asks Room not to copy the cursor; null gives no cancellation signal.
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            $jacocoInit[1] = true;
            // Column lookups run even when the result has no rows, so a missing column throws in
            // either case and the catch below cleans up.
            final int taskParentIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "taskParentId");
            $jacocoInit[2] = true;
            final int sizeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            $jacocoInit[3] = true;
            final int dateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            $jacocoInit[4] = true;
            final int pathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            $jacocoInit[5] = true;
            final int countColumn = CursorUtil.getColumnIndexOrThrow(cursor, "count");
            $jacocoInit[6] = true;
            final int deviceNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "deviceName");
            $jacocoInit[7] = true;
            final int deviceUuidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "deviceUuid");
            $jacocoInit[8] = true;
            final int stateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            $jacocoInit[9] = true;
            final int fromColumn = CursorUtil.getColumnIndexOrThrow(cursor, "from");
            $jacocoInit[10] = true;
            final int durationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            $jacocoInit[11] = true;
            if (cursor.moveToFirst()) {
                $jacocoInit[12] = true;
                Long taskParentId;
                // taskParentId is a boxed Long so a NULL value stays null rather than a number.
                if (cursor.isNull(taskParentIdColumn)) {
                    taskParentId = null;
                    $jacocoInit[13] = true;
                }
                else {
                    taskParentId = cursor.getLong(taskParentIdColumn);
                    $jacocoInit[14] = true;
                }
                final long size = cursor.getLong(sizeColumn);
                $jacocoInit[15] = true;
                final long date = cursor.getLong(dateColumn);
                $jacocoInit[16] = true;
                String path;
                // path, deviceName and deviceUuid keep NULL as null; count, state and from are
                // ints, size, date and duration longs.
                if (cursor.isNull(pathColumn)) {
                    path = null;
                    $jacocoInit[17] = true;
                }
                else {
                    path = cursor.getString(pathColumn);
                    $jacocoInit[18] = true;
                }
                final int count = cursor.getInt(countColumn);
                $jacocoInit[19] = true;
                String deviceName;
                if (cursor.isNull(deviceNameColumn)) {
                    deviceName = null;
                    $jacocoInit[20] = true;
                }
                else {
                    deviceName = cursor.getString(deviceNameColumn);
                    $jacocoInit[21] = true;
                }
                String deviceUuid;
                if (cursor.isNull(deviceUuidColumn)) {
                    deviceUuid = null;
                    $jacocoInit[22] = true;
                }
                else {
                    deviceUuid = cursor.getString(deviceUuidColumn);
                    $jacocoInit[23] = true;
                }
                final int state = cursor.getInt(stateColumn);
                $jacocoInit[24] = true;
                final int from = cursor.getInt(fromColumn);
                $jacocoInit[25] = true;
                final long duration = cursor.getLong(durationColumn);
                $jacocoInit[26] = true;
                // Argument order must follow the TaskRecord constructor, since several long
                // parameters sit side by side.
                taskRecord = new TaskRecord(taskParentId, size, date, path, count, deviceName, deviceUuid, state, from, duration);
                $jacocoInit[27] = true;
            }
            else {
                $jacocoInit[28] = true;
            }
        }
        catch (final Throwable e) {
            cursor.close();
            $jacocoInit[32] = true;
            this.val$_statement.release();
            $jacocoInit[33] = true;
            throw e;
        }
        // Same cleanup on success, then the record, or null, is returned.
        $jacocoInit[29] = true;
        cursor.close();
        $jacocoInit[30] = true;
        this.val$_statement.release();
        $jacocoInit[31] = true;
        return taskRecord;
    }

    /**
     * Loads the probe array once and keeps it in the static field; its 35 entries cover indexes 0
     * to 34.
     */
    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] $jacocoData = RecordDao_Impl$35.$jacocoData;
        if ($jacocoData == null) {
            $jacocoData = (RecordDao_Impl$35.$jacocoData = Offline.getProbes(1019011681901264144L, "com/mobile/fonetool/db/RecordDao_Impl$35", 35));
        }
        return $jacocoData;
    }
}
