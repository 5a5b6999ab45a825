/*
 * Executes a prepared Room query against the DAO's database and maps its first row to a Record,
 * giving null when nothing matches. call hands off to loadRecord, which finds every column index
 * by name before touching data. It always closes the cursor and releases the statement, whether
 * mapping succeeds or throws.
 */
package com.mobile.fonetool.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.fonetool.model.Record;

import java.util.concurrent.Callable;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class RecordFirstCallable2 implements Callable<Record> {
    private static transient boolean[] $jacocoData;
    final RecordDao_Impl dao;
    /**
     * The query handed in by the caller. Its result must contain all ten columns named below, and
     * it is released at the end of loadRecord.
     */
    final RoomSQLiteQuery statement;

    RecordFirstCallable2(final RecordDao_Impl dao, final RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    public Record call() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        Record loadRecord = loadRecord();
        $jacocoInit[34] = true;
        return loadRecord;
    }

    public Record loadRecord() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        // The cursor is opened uncopied (false) with no cancellation signal (null), on the
        // database that access$000 obtains from the DAO.
        Cursor query = DBUtil.query(RecordDao_Impl.access$000(this.dao), this.statement, false, null);
        Record record;
        try {
            $jacocoInit[1] = true;
            // All ten lookups run before any data is read, so a query missing one column throws
            // here. The catch block then still cleans up.
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            $jacocoInit[2] = true;
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(query, "size");
            $jacocoInit[3] = true;
            int dateIndex = CursorUtil.getColumnIndexOrThrow(query, "date");
            $jacocoInit[4] = true;
            int pathIndex = CursorUtil.getColumnIndexOrThrow(query, "path");
            $jacocoInit[5] = true;
            int recordNameIndex = CursorUtil.getColumnIndexOrThrow(query, "recordName");
            $jacocoInit[6] = true;
            int isDirectoryIndex = CursorUtil.getColumnIndexOrThrow(query, "isDirectory");
            $jacocoInit[7] = true;
            int taskIdIndex = CursorUtil.getColumnIndexOrThrow(query, "taskId");
            $jacocoInit[8] = true;
            int stateIndex = CursorUtil.getColumnIndexOrThrow(query, "state");
            $jacocoInit[9] = true;
            int durationIndex = CursorUtil.getColumnIndexOrThrow(query, "duration");
            $jacocoInit[10] = true;
            int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
            $jacocoInit[11] = true;
            // moveToFirst returns false on an empty result, which yields null. When rows exist,
            // only the first becomes a Record.
            if (query.moveToFirst()) {
                $jacocoInit[12] = true;
                long id = query.getLong(idIndex);
                $jacocoInit[13] = true;
                long size = query.getLong(sizeIndex);
                $jacocoInit[14] = true;
                long date = query.getLong(dateIndex);
                $jacocoInit[15] = true;
                String path;
                // Text columns may hold NULL, so both are checked and left null rather than read
                // as strings.
                if (query.isNull(pathIndex)) {
                    path = null;
                    $jacocoInit[16] = true;
                } else {
                    path = query.getString(pathIndex);
                    $jacocoInit[17] = true;
                }
                String recordName;
                if (query.isNull(recordNameIndex)) {
                    recordName = null;
                    $jacocoInit[18] = true;
                } else {
                    recordName = query.getString(recordNameIndex);
                    $jacocoInit[19] = true;
                }
                boolean isDirectory;
                // The flag is stored as an integer, and any nonzero value maps to true. A stored 0
                // gives false, while 1 or 5 give true.
                if (query.getInt(isDirectoryIndex) != 0) {
                    $jacocoInit[20] = true;
                    isDirectory = true;
                } else {
                    $jacocoInit[21] = true;
                    isDirectory = false;
                }
                $jacocoInit[22] = true;
                long taskId = query.getLong(taskIdIndex);
                $jacocoInit[23] = true;
                int state = query.getInt(stateIndex);
                $jacocoInit[24] = true;
                long duration = query.getLong(durationIndex);
                $jacocoInit[25] = true;
                int type = query.getInt(typeIndex);
                $jacocoInit[26] = true;
                // The ten values are passed in the Record constructor's parameter order. The three
                // leading longs (id, size, date) would silently swap if reordered.
                record = new Record(id, size, date, path, recordName, isDirectory, taskId, state, duration, type);
                $jacocoInit[27] = true;
            } else {
                $jacocoInit[28] = true;
                record = null;
            }
        } catch (Throwable th) {
            query.close();
            $jacocoInit[32] = true;
            this.statement.release();
            $jacocoInit[33] = true;
            throw th;
        }
        // The normal path performs the same two cleanup steps before returning the possibly null
        // record.
        $jacocoInit[29] = true;
        query.close();
        $jacocoInit[30] = true;
        this.statement.release();
        $jacocoInit[31] = true;
        return record;
    }

    // Lazily fetches the coverage probe array for this class.
    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        // The array is sized 35 to hold probe indexes 0 through 34; a new probe needs a larger
        // count here.
        boolean[] probes = Offline.getProbes(-8891963982532117098L, "com/mobile/fonetool/db/RecordDao_Impl$29", 35);
        $jacocoData = probes;
        return probes;
    }
}
