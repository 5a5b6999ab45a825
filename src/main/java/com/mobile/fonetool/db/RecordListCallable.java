/*
 * Runs a prepared Room query on the DAO's database and maps every result row to a Record,
 * returning them in cursor order. call delegates to loadRecords, which resolves the ten column
 * indexes once and then reuses them for each row. It closes the cursor and releases the statement
 * on both the success path and the failure path. Unlike the single-row loaders, an empty result
 * gives an empty list, never null.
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

class RecordListCallable implements Callable<List<Record>> {
    private static transient boolean[] $jacocoData;
    final RecordDao_Impl dao;
    /**
     * The prepared query whose result must expose all ten columns named in loadRecords. It is
     * released after the rows are read.
     */
    final RoomSQLiteQuery statement;

    RecordListCallable(final RecordDao_Impl dao, final RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    public List<Record> call() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        List<Record> loadRecords = loadRecords();
        $jacocoInit[35] = true;
        return loadRecords;
    }

    public List<Record> loadRecords() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        // The cursor is not copied (false) and cannot be cancelled (null). access$000 provides the
        // database held by the DAO.
        Cursor query = DBUtil.query(RecordDao_Impl.access$000(this.dao), this.statement, false, null);
        List<Record> records;
        try {
            $jacocoInit[1] = true;
            // Indexes are looked up once, before the loop, and reused for every row. Any missing
            // column throws here, and the catch block still closes the cursor and releases the
            // statement.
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
            // The list is presized to the cursor's row count, so for example 12 rows fill it
            // without regrowth. With zero rows it stays empty and is returned as an empty list.
            records = new ArrayList<>(query.getCount());
            $jacocoInit[12] = true;
            // A fresh cursor sits before the first row, so moveToNext visits row 0 first and stops
            // after the last row.
            while (query.moveToNext()) {
                $jacocoInit[13] = true;
                long id = query.getLong(idIndex);
                $jacocoInit[14] = true;
                long size = query.getLong(sizeIndex);
                $jacocoInit[15] = true;
                long date = query.getLong(dateIndex);
                $jacocoInit[16] = true;
                String path;
                // The nullable text columns keep SQL NULL as a Java null instead of reading a
                // string.
                if (query.isNull(pathIndex)) {
                    path = null;
                    $jacocoInit[17] = true;
                } else {
                    path = query.getString(pathIndex);
                    $jacocoInit[18] = true;
                }
                String recordName;
                if (query.isNull(recordNameIndex)) {
                    recordName = null;
                    $jacocoInit[19] = true;
                } else {
                    recordName = query.getString(recordNameIndex);
                    $jacocoInit[20] = true;
                }
                boolean isDirectory;
                // The integer flag maps 0 to false and any other value, such as 1, to true.
                if (query.getInt(isDirectoryIndex) != 0) {
                    $jacocoInit[21] = true;
                    isDirectory = true;
                } else {
                    $jacocoInit[22] = true;
                    isDirectory = false;
                }
                $jacocoInit[23] = true;
                long taskId = query.getLong(taskIdIndex);
                $jacocoInit[24] = true;
                int state = query.getInt(stateIndex);
                $jacocoInit[25] = true;
                long duration = query.getLong(durationIndex);
                $jacocoInit[26] = true;
                int type = query.getInt(typeIndex);
                $jacocoInit[27] = true;
                // Values are passed in the Record constructor's parameter order, and each row
                // produces its own new Record added at the end of the list.
                Record record = new Record(id, size, date, path, recordName, isDirectory, taskId, state, duration, type);
                $jacocoInit[28] = true;
                records.add(record);
                $jacocoInit[29] = true;
            }
        } catch (Throwable th) {
            query.close();
            $jacocoInit[33] = true;
            this.statement.release();
            $jacocoInit[34] = true;
            throw th;
        }
        // The normal exit runs the same cleanup, cursor before statement, and then returns the
        // filled list.
        $jacocoInit[30] = true;
        query.close();
        $jacocoInit[31] = true;
        this.statement.release();
        $jacocoInit[32] = true;
        return records;
    }

    // Lazily fetches the coverage probe array for this class.
    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        // The 36 slots cover probe indexes 0 to 35; index 35 is set in call.
        boolean[] probes = Offline.getProbes(-3826980384531201525L, "com/mobile/fonetool/db/RecordDao_Impl$27", 36);
        $jacocoData = probes;
        return probes;
    }
}
