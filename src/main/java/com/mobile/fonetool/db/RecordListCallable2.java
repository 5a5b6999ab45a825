/*
 * Runs one prepared Room query and turns every result row into a Record, returning the records as
 * a list in cursor order. The caller supplies the DAO and a bound RoomSQLiteQuery, and call simply
 * delegates to call_2. call_2 opens a cursor, resolves the ten column positions once, then reads
 * each row into a new Record. On both the normal and the failing exit the cursor is closed and the
 * statement released, so each instance serves a single run; each branch also sets a flag in a
 * shared JaCoCo probe array.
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

class RecordListCallable2 implements Callable {
    /**
     * Source of the database handle that DBUtil.query runs against.
     */
    final RecordDao_Impl dao;

    /**
     * Bound query to run; it is released back to Room once the run ends, whether it succeeds or
     * fails.
     */
    final RoomSQLiteQuery statement;

    /**
     * Per-class JaCoCo probe array, fetched on first use and then reused by every instance.
     */
    private static transient boolean[] $jacocoData;

    RecordListCallable2(RecordDao_Impl dao, RoomSQLiteQuery statement) {
        boolean[] $jacocoInit = $jacocoInit();
        this.dao = dao;
        this.statement = statement;
        $jacocoInit[0] = true;
    }

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        List<Record> call = call_2();
        $jacocoInit[35] = true;
        return call;
    }

    public List<Record> call_2() throws Exception {
        List<Record> _result;
        boolean[] $jacocoInit = $jacocoInit();
        // The false flag asks Room not to copy the cursor, since the rows are read in one forward
        // pass; the null signal means the query cannot be cancelled.
        Cursor _cursor = DBUtil.query(RecordDao_Impl.access$000(this.dao), this.statement, false, null);
        try {
            $jacocoInit[1] = true;
            // Column positions are looked up by name once, before the loop; a missing column
            // throws, and the catch block cleans up.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            $jacocoInit[2] = true;
            int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            $jacocoInit[3] = true;
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            $jacocoInit[4] = true;
            int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            $jacocoInit[5] = true;
            int _cursorIndexOfRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "recordName");
            $jacocoInit[6] = true;
            int _cursorIndexOfIsDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirectory");
            $jacocoInit[7] = true;
            int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            $jacocoInit[8] = true;
            int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            $jacocoInit[9] = true;
            int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            $jacocoInit[10] = true;
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            $jacocoInit[11] = true;
            // Presized to the row count; an empty result yields an empty list, never null.
            _result = new ArrayList<>(_cursor.getCount());
            $jacocoInit[12] = true;
            while (_cursor.moveToNext()) {
                String _tmpPath;
                $jacocoInit[13] = true;
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                $jacocoInit[14] = true;
                long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                $jacocoInit[15] = true;
                long _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                $jacocoInit[16] = true;
                // Only path and recordName are checked for NULL, and a NULL leaves the field null
                // in the Record rather than being read as a string.
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                    $jacocoInit[17] = true;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                    $jacocoInit[18] = true;
                }
                String _tmpRecordName;
                if (_cursor.isNull(_cursorIndexOfRecordName)) {
                    _tmpRecordName = null;
                    $jacocoInit[19] = true;
                } else {
                    _tmpRecordName = _cursor.getString(_cursorIndexOfRecordName);
                    $jacocoInit[20] = true;
                }
                int _tmp = _cursor.getInt(_cursorIndexOfIsDirectory);
                boolean _tmpIsDirectory;
                // SQLite stores the flag as an integer, so any nonzero value means true: 1 or -1
                // give true, and 0 gives false.
                if (_tmp != 0) {
                    $jacocoInit[21] = true;
                    _tmpIsDirectory = true;
                } else {
                    $jacocoInit[22] = true;
                    _tmpIsDirectory = false;
                }
                $jacocoInit[23] = true;
                long _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                $jacocoInit[24] = true;
                int _tmpState = _cursor.getInt(_cursorIndexOfState);
                $jacocoInit[25] = true;
                long _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                $jacocoInit[26] = true;
                int _tmpType = _cursor.getInt(_cursorIndexOfType);
                $jacocoInit[27] = true;
                Record _item = new Record(_tmpId, _tmpSize, _tmpDate, _tmpPath, _tmpRecordName, _tmpIsDirectory, _tmpTaskId, _tmpState, _tmpDuration, _tmpType);
                $jacocoInit[28] = true;
                _result.add(_item);
                $jacocoInit[29] = true;
            }
        } catch (Throwable e) {
            // Closes the cursor and releases the statement before rethrowing the original
            // Throwable, so a failed read does not hold onto either.
            _cursor.close();
            $jacocoInit[33] = true;
            this.statement.release();
            $jacocoInit[34] = true;
            throw e;
        }
        // The normal exit follows the same order as the catch path: cursor first, then statement.
        $jacocoInit[30] = true;
        _cursor.close();
        $jacocoInit[31] = true;
        this.statement.release();
        $jacocoInit[32] = true;
        return _result;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes;
        boolean[] cached = $jacocoData;
        if (cached != null) {
            probes = cached;
        } else {
            // On the first call, asks the offline agent for this class's probe array, identified
            // by a fixed id and name; the length 36 covers flag indexes 0 through 35.
            probes = Offline.getProbes(-1114768532597467536L, "com/mobile/fonetool/db/RecordDao_Impl$39", 36);
            $jacocoData = probes;
        }
        return probes;
    }
}
