/*
 * Runs a prepared RoomSQLiteQuery against the database handle returned by access$000 and maps
 * every row of the cursor to a Record, returning them in cursor order. Column positions are looked
 * up by name once, before the loop, and then reused for each row. The cursor is closed and the
 * statement released on both the normal and the throwing path, so the statement given to the
 * constructor is used up by a single call.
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

class QueryRecordsCallable implements Callable<List<Record>> {
    private static transient boolean[] $jacocoData;
    final RecordDao_Impl dao;
    final RoomSQLiteQuery statement;

    QueryRecordsCallable(RecordDao_Impl __db, RoomSQLiteQuery roomSQLiteQuery) {
        boolean[] $jacocoInit = $jacocoInit();
        this.dao = __db;
        this.statement = roomSQLiteQuery;
        $jacocoInit[0] = true;
    }

    public List<Record> call() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        // The false argument asks DBUtil not to copy the cursor first, and the null is the absent
        // cancellation signal.
        Cursor _cursor = DBUtil.query(RecordDao_Impl.access$000(this.dao), this.statement, false, null);
        List<Record> _result;
        try {
            $jacocoInit[1] = true;
            // getColumnIndexOrThrow throws when the result lacks a named column; the catch below
            // then still closes the cursor and releases the statement.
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
            // Presizing to the row count avoids regrowth; an empty result gives an empty list,
            // never null.
            _result = new ArrayList<>(_cursor.getCount());
            $jacocoInit[12] = true;
            while (_cursor.moveToNext()) {
                $jacocoInit[13] = true;
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                $jacocoInit[14] = true;
                long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                $jacocoInit[15] = true;
                long _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                $jacocoInit[16] = true;
                // path and recordName stay null when the column holds SQL NULL, so a Record may
                // carry null for either.
                String _tmpPath = null;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    $jacocoInit[17] = true;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                    $jacocoInit[18] = true;
                }
                String _tmpRecordName = null;
                if (_cursor.isNull(_cursorIndexOfRecordName)) {
                    $jacocoInit[19] = true;
                } else {
                    _tmpRecordName = _cursor.getString(_cursorIndexOfRecordName);
                    $jacocoInit[20] = true;
                }
                // The flag is stored as an integer: 0 maps to false and any other value, for
                // example 1 or 2, maps to true.
                int _tmp = _cursor.getInt(_cursorIndexOfIsDirectory);
                boolean _tmpIsDirectory = false;
                if (_tmp != 0) {
                    $jacocoInit[21] = true;
                    _tmpIsDirectory = true;
                } else {
                    $jacocoInit[22] = true;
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
                // Arguments follow the column order read above; the constructor takes them
                // positionally, so reordering would put values in the wrong fields.
                Record _item = new Record(_tmpId, _tmpSize, _tmpDate, _tmpPath, _tmpRecordName, _tmpIsDirectory, _tmpTaskId, _tmpState, _tmpDuration, _tmpType);
                $jacocoInit[28] = true;
                _result.add(_item);
                $jacocoInit[29] = true;
            }
        } catch (Throwable e) {
            // Closing before release frees the rows first, and rethrowing keeps the original
            // exception for the caller.
            _cursor.close();
            $jacocoInit[33] = true;
            this.statement.release();
            $jacocoInit[34] = true;
            throw e;
        }
        $jacocoInit[30] = true;
        _cursor.close();
        $jacocoInit[31] = true;
        // Releasing hands the statement back to Room, so this instance must not be called again
        // with it.
        this.statement.release();
        $jacocoInit[32] = true;
        return _result;
    }

    // Lazily fetches this class's coverage probe array.
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(8136816482876276113L, "com/mobile/fonetool/db/RecordDao_Impl$26", 36);
            $jacocoData = probes;
        }
        return probes;
    }
}
