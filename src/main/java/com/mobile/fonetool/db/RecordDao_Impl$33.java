/*
 * Runs a prepared Room query on the enclosing RecordDao_Impl's database and maps each row into a
 * TaskRecord, returning them as a list. call() delegates to queryTaskRecords(), which resolves ten
 * columns by name, reads each row into a TaskRecord, and closes the cursor and releases the
 * statement on both success and failure. Four columns may be NULL and come through as Java null:
 * taskParentId, path, deviceName and deviceUuid.
 */
package com.mobile.fonetool.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.fonetool.model.TaskRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

/**
 * Callable that yields the TaskRecord rows picked by the statement it was built with.
 */
class RecordDao_Impl$33 implements Callable<List<TaskRecord>> {
    /**
     * Query whose arguments select the rows; released at the end of queryTaskRecords.
     */
    final RoomSQLiteQuery val$_statement;
    /**
     * Owning DAO, used only for its database through access$000.
     */
    final RecordDao_Impl this$0;
    private static transient /* synthetic */ boolean[] $jacocoData;

    RecordDao_Impl$33(final RecordDao_Impl this$0, final RoomSQLiteQuery val$_statement) {
        final boolean[] $jacocoInit = $jacocoInit();
        this.this$0 = this$0;
        this.val$_statement = val$_statement;
        $jacocoInit[0] = true;
    }

    @Override
    public List<TaskRecord> call() throws Exception {
        final boolean[] $jacocoInit = $jacocoInit();
        final List<TaskRecord> queryTaskRecords = this.queryTaskRecords();
        $jacocoInit[35] = true;
        return queryTaskRecords;
    }

    /**
     * Indexes for all columns are fetched first, then each row becomes one TaskRecord in cursor
     * order; extra columns in the result are ignored.
     */
    public List<TaskRecord> queryTaskRecords() throws Exception {
        final boolean[] $jacocoInit = $jacocoInit();
        // false means Room does not copy the cursor; null means no cancellation signal.
        final Cursor cursor = DBUtil.query(RecordDao_Impl.access$000(this.this$0), this.val$_statement, false, null);
        final List<TaskRecord> list;
        try {
            $jacocoInit[1] = true;
            // Every lookup throws if its column name is absent from the result, which sends
            // control to the catch block.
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
            // Sized from getCount(); an empty result gives an empty list rather than null.
            list = new ArrayList<TaskRecord>(cursor.getCount());
            $jacocoInit[12] = true;
            while (cursor.moveToNext()) {
                $jacocoInit[13] = true;
                Long taskParentId;
                // taskParentId is boxed as Long so a NULL parent stays null; a stored 7 becomes
                // Long 7.
                if (cursor.isNull(taskParentIdColumn)) {
                    taskParentId = null;
                    $jacocoInit[14] = true;
                }
                else {
                    taskParentId = cursor.getLong(taskParentIdColumn);
                    $jacocoInit[15] = true;
                }
                final long size = cursor.getLong(sizeColumn);
                $jacocoInit[16] = true;
                final long date = cursor.getLong(dateColumn);
                $jacocoInit[17] = true;
                String path;
                // path, deviceName and deviceUuid each check isNull so a NULL column stays null in
                // the TaskRecord.
                if (cursor.isNull(pathColumn)) {
                    path = null;
                    $jacocoInit[18] = true;
                }
                else {
                    path = cursor.getString(pathColumn);
                    $jacocoInit[19] = true;
                }
                // count, state and from are read as int; size, date and duration as long.
                final int count = cursor.getInt(countColumn);
                $jacocoInit[20] = true;
                String deviceName;
                if (cursor.isNull(deviceNameColumn)) {
                    deviceName = null;
                    $jacocoInit[21] = true;
                }
                else {
                    deviceName = cursor.getString(deviceNameColumn);
                    $jacocoInit[22] = true;
                }
                String deviceUuid;
                if (cursor.isNull(deviceUuidColumn)) {
                    deviceUuid = null;
                    $jacocoInit[23] = true;
                }
                else {
                    deviceUuid = cursor.getString(deviceUuidColumn);
                    $jacocoInit[24] = true;
                }
                final int state = cursor.getInt(stateColumn);
                $jacocoInit[25] = true;
                final int from = cursor.getInt(fromColumn);
                $jacocoInit[26] = true;
                final long duration = cursor.getLong(durationColumn);
                $jacocoInit[27] = true;
                // Argument order must follow the TaskRecord constructor; size, date and duration
                // share the type long and could be swapped without a compile error.
                final TaskRecord taskRecord = new TaskRecord(taskParentId, size, date, path, count, deviceName, deviceUuid, state, from, duration);
                $jacocoInit[28] = true;
                list.add(taskRecord);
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
        // Success path: the same cleanup, then the list is returned.
        $jacocoInit[30] = true;
        cursor.close();
        $jacocoInit[31] = true;
        this.val$_statement.release();
        $jacocoInit[32] = true;
        return list;
    }

    /**
     * Loads the probe array once and caches it in the static field; its 36 entries cover indexes 0
     * to 35.
     */
    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] $jacocoData = RecordDao_Impl$33.$jacocoData;
        if ($jacocoData == null) {
            $jacocoData = (RecordDao_Impl$33.$jacocoData = Offline.getProbes(-6890341099505664220L, "com/mobile/fonetool/db/RecordDao_Impl$33", 36));
        }
        return $jacocoData;
    }
}
