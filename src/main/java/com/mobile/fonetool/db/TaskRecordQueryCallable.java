/*
 * Runs a prepared Room query and maps at most one row to a TaskRecord. call() delegates to
 * loadRecord(), which looks up the ten column indexes, reads the first row if there is one and
 * returns null when the cursor is empty; any further rows are ignored. The cursor is closed and
 * the statement released on both the success and the failure path before returning or rethrowing.
 * The probe flags only feed JaCoCo coverage.
 */
package com.mobile.fonetool.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.fonetool.model.TaskRecord;

import java.util.concurrent.Callable;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class TaskRecordQueryCallable implements Callable<TaskRecord> {
    /**
     * Class-wide JaCoCo probe flags, created on first use by $jacocoInit.
     */
    private static transient boolean[] $jacocoData;
    /**
     * Owning DAO, used only to reach its database through access$000.
     */
    final RecordDao_Impl this$0;
    /**
     * Bound query that loadRecord runs once and releases in every outcome.
     */
    final RoomSQLiteQuery val$_statement;

    TaskRecordQueryCallable(RecordDao_Impl this$0, RoomSQLiteQuery roomSQLiteQuery) {
        boolean[] probes = $jacocoInit();
        this.this$0 = this$0;
        this.val$_statement = roomSQLiteQuery;
        probes[0] = true;
    }

    @Override
    public TaskRecord call() throws Exception {
        boolean[] probes = $jacocoInit();
        TaskRecord loadRecord = loadRecord();
        probes[34] = true;
        return loadRecord;
    }

    public TaskRecord loadRecord() throws Exception {
        // Starts as null and stays null when the query returns no rows, which is how callers see a
        // missing record.
        TaskRecord _result = null;
        boolean[] probes = $jacocoInit();
        // maybeCopy is false because only the first row is read.
        Cursor _cursor = DBUtil.query(RecordDao_Impl.access$000(this.this$0), this.val$_statement, false, null);
        try {
            probes[1] = true;
            // Indexes are looked up before checking for rows, so a query that lacks a selected
            // column throws even when it matches nothing.
            int _cursorIndexOfTaskParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskParentId");
            probes[2] = true;
            int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            probes[3] = true;
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            probes[4] = true;
            int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            probes[5] = true;
            int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            probes[6] = true;
            int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
            probes[7] = true;
            int _cursorIndexOfDeviceUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUuid");
            probes[8] = true;
            int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            probes[9] = true;
            int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
            probes[10] = true;
            int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            probes[11] = true;
            // moveToFirst returns false on an empty cursor; with two matching rows, for example,
            // only the first becomes the result.
            if (_cursor.moveToFirst()) {
                probes[12] = true;
                Long _tmpTaskParentId;
                // Only the reference-typed columns (taskParentId, path, deviceName, deviceUuid)
                // get null checks; numeric columns are read directly, so NULL there yields the
                // cursor's value for a null number, 0 on SQLite cursors.
                if (_cursor.isNull(_cursorIndexOfTaskParentId)) {
                    _tmpTaskParentId = null;
                    probes[13] = true;
                } else {
                    _tmpTaskParentId = _cursor.getLong(_cursorIndexOfTaskParentId);
                    probes[14] = true;
                }
                long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                probes[15] = true;
                long _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                probes[16] = true;
                String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                    probes[17] = true;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                    probes[18] = true;
                }
                int _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                probes[19] = true;
                String _tmpDeviceName;
                if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                    _tmpDeviceName = null;
                    probes[20] = true;
                } else {
                    _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                    probes[21] = true;
                }
                String _tmpDeviceUuid;
                if (_cursor.isNull(_cursorIndexOfDeviceUuid)) {
                    _tmpDeviceUuid = null;
                    probes[22] = true;
                } else {
                    _tmpDeviceUuid = _cursor.getString(_cursorIndexOfDeviceUuid);
                    probes[23] = true;
                }
                int _tmpState = _cursor.getInt(_cursorIndexOfState);
                probes[24] = true;
                int _tmpFrom = _cursor.getInt(_cursorIndexOfFrom);
                probes[25] = true;
                long _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                probes[26] = true;
                // Field order is the same as in the list loader, so both loaders build identical
                // TaskRecords from the same row.
                TaskRecord taskRecord = new TaskRecord(_tmpTaskParentId, _tmpSize, _tmpDate, _tmpPath, _tmpCount, _tmpDeviceName, _tmpDeviceUuid, _tmpState, _tmpFrom, _tmpDuration);
                _result = taskRecord;
                probes[27] = true;
            } else {
                probes[28] = true;
            }
        } catch (Throwable e) {
            // Cleanup before rethrow keeps the cursor and the pooled statement from leaking when a
            // column lookup or a read fails.
            _cursor.close();
            probes[32] = true;
            this.val$_statement.release();
            probes[33] = true;
            throw e;
        }
        probes[29] = true;
        // Normal path closes and releases after the record is built; the record holds copied
        // values, so it stays valid after close.
        _cursor.close();
        probes[30] = true;
        this.val$_statement.release();
        probes[31] = true;
        return _result;
    }

    private static boolean[] $jacocoInit() {
        // Probe array is fetched once and cached in the static field.
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-7587830771963042123L, "com/mobile/fonetool/db/RecordDao_Impl$36", 35);
            $jacocoData = probes;
        }
        return probes;
    }
}
