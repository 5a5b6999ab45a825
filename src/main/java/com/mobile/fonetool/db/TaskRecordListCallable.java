/*
 * Runs a prepared Room query and turns every row of the resulting cursor into a TaskRecord,
 * keeping cursor order. call() just delegates to loadRecords(), which opens the cursor with
 * DBUtil.query against the database that RecordDao_Impl.access$000 returns for the owning DAO,
 * looks up the ten column indexes once and then walks the rows forward. The cursor is closed and
 * the statement released on both the normal and the failing path, so one instance is good for a
 * single run. The probes array only marks which points ran, for JaCoCo coverage, and has no effect
 * on the result.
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

class TaskRecordListCallable implements Callable<List<TaskRecord>> {
    /**
     * Class-wide JaCoCo probe flags, filled on first use by $jacocoInit; setting an entry only
     * records that a point was reached.
     */
    private static transient boolean[] $jacocoData;
    /**
     * Owning DAO, read only to reach its database through access$000.
     */
    final RecordDao_Impl this$0;
    /**
     * Bound query that loadRecords runs and then releases; once released it must not be run again.
     */
    final RoomSQLiteQuery val$_statement;

    TaskRecordListCallable(RecordDao_Impl this$0, RoomSQLiteQuery roomSQLiteQuery) {
        boolean[] probes = $jacocoInit();
        this.this$0 = this$0;
        this.val$_statement = roomSQLiteQuery;
        probes[0] = true;
    }

    @Override
    public List<TaskRecord> call() throws Exception {
        boolean[] probes = $jacocoInit();
        List<TaskRecord> loadRecords = loadRecords();
        probes[35] = true;
        return loadRecords;
    }

    public List<TaskRecord> loadRecords() throws Exception {
        boolean[] probes = $jacocoInit();
        // Passes false for maybeCopy and no cancellation signal, since the rows are read in one
        // forward pass.
        Cursor _cursor = DBUtil.query(RecordDao_Impl.access$000(this.this$0), this.val$_statement, false, null);
        List<TaskRecord> _result;
        try {
            probes[1] = true;
            // Each index is looked up once by column name; getColumnIndexOrThrow throws if the
            // query did not select that column, which lands in the catch below so the cursor is
            // still closed.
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
            // Capacity equals the row count, so 3 rows give a list sized 3 with no regrowth; an
            // empty cursor returns an empty list, never null.
            _result = new ArrayList<>(_cursor.getCount());
            probes[12] = true;
            while (_cursor.moveToNext()) {
                probes[13] = true;
                Long _tmpTaskParentId;
                // Only taskParentId, path, deviceName and deviceUuid are null-checked, so SQL NULL
                // in them becomes Java null.
                if (_cursor.isNull(_cursorIndexOfTaskParentId)) {
                    _tmpTaskParentId = null;
                    probes[14] = true;
                } else {
                    _tmpTaskParentId = _cursor.getLong(_cursorIndexOfTaskParentId);
                    probes[15] = true;
                }
                // size, date, count, state, from and duration are read without a null check, so
                // NULL in these columns comes back as the cursor's value for a null number, 0 on
                // SQLite cursors.
                long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                probes[16] = true;
                long _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                probes[17] = true;
                String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                    probes[18] = true;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                    probes[19] = true;
                }
                int _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                probes[20] = true;
                String _tmpDeviceName;
                if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                    _tmpDeviceName = null;
                    probes[21] = true;
                } else {
                    _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                    probes[22] = true;
                }
                String _tmpDeviceUuid;
                if (_cursor.isNull(_cursorIndexOfDeviceUuid)) {
                    _tmpDeviceUuid = null;
                    probes[23] = true;
                } else {
                    _tmpDeviceUuid = _cursor.getString(_cursorIndexOfDeviceUuid);
                    probes[24] = true;
                }
                int _tmpState = _cursor.getInt(_cursorIndexOfState);
                probes[25] = true;
                int _tmpFrom = _cursor.getInt(_cursorIndexOfFrom);
                probes[26] = true;
                long _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                probes[27] = true;
                // Argument order must match the TaskRecord constructor; swapping two longs such as
                // size and date would still compile but store wrong values.
                TaskRecord taskRecord = new TaskRecord(_tmpTaskParentId, _tmpSize, _tmpDate, _tmpPath, _tmpCount, _tmpDeviceName, _tmpDeviceUuid, _tmpState, _tmpFrom, _tmpDuration);
                probes[28] = true;
                _result.add(taskRecord);
                probes[29] = true;
            }
        } catch (Throwable e) {
            // Failure path repeats the normal cleanup, closing the cursor and releasing the
            // statement, then rethrows the original error unchanged.
            _cursor.close();
            probes[33] = true;
            this.val$_statement.release();
            probes[34] = true;
            throw e;
        }
        probes[30] = true;
        // Cleanup runs only after the whole list is built; the records hold copied values, so they
        // stay valid after the cursor is closed.
        _cursor.close();
        probes[31] = true;
        this.val$_statement.release();
        probes[32] = true;
        return _result;
    }

    private static boolean[] $jacocoInit() {
        // Fetches the probe array once and caches it in the static field; later calls reuse the
        // cached array.
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-4850791502978633066L, "com/mobile/fonetool/db/RecordDao_Impl$37", 36);
            $jacocoData = probes;
        }
        return probes;
    }
}
