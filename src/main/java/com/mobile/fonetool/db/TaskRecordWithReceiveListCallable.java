/*
 * Loads task records together with their related ReceiveResourcesEntity lists and yields one
 * TaskRecordWithReceive per cursor row. loadRecordsWithReceive() makes two passes over one cursor.
 * The first pass adds each distinct non-null taskParentId as a key in a LongSparseArray, mapped to
 * an empty list, and the map is then handed to RecordDao_Impl.access$1200. After the cursor is
 * rewound, the second pass builds the records and attaches the list stored under each row's parent
 * id, so rows that share a parent id get the same list instance. The cursor and statement are
 * released on every exit, and the probe flags only serve JaCoCo coverage.
 */
package com.mobile.fonetool.db;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.fonetool.model.ReceiveResourcesEntity;
import com.mobile.fonetool.model.TaskRecord;
import com.mobile.fonetool.model.TaskRecordWithReceive;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class TaskRecordWithReceiveListCallable implements Callable<List<TaskRecordWithReceive>> {
    /**
     * Class-wide JaCoCo probe flags, created on first use by $jacocoInit.
     */
    private static transient boolean[] $jacocoData;
    /**
     * Owning DAO, used to reach its database and the access$1200 helper.
     */
    final RecordDao_Impl this$0;
    /**
     * Bound query that runs once and is released on every exit from loadRecordsWithReceive.
     */
    final RoomSQLiteQuery val$_statement;

    TaskRecordWithReceiveListCallable(RecordDao_Impl this$0, RoomSQLiteQuery roomSQLiteQuery) {
        boolean[] probes = $jacocoInit();
        this.this$0 = this$0;
        this.val$_statement = roomSQLiteQuery;
        probes[0] = true;
    }

    @Override
    public List<TaskRecordWithReceive> call() throws Exception {
        boolean[] probes = $jacocoInit();
        List<TaskRecordWithReceive> loadRecordsWithReceive = loadRecordsWithReceive();
        probes[67] = true;
        return loadRecordsWithReceive;
    }

    public List<TaskRecordWithReceive> loadRecordsWithReceive() throws Exception {
        boolean[] probes = $jacocoInit();
        // maybeCopy is true here, unlike the single-pass loaders, because this cursor is walked
        // twice and rewound between passes.
        Cursor _cursor = DBUtil.query(RecordDao_Impl.access$000(this.this$0), this.val$_statement, true, null);
        List<TaskRecordWithReceive> _result;
        try {
            probes[1] = true;
            // A lookup throws for any column the query did not select; the catch then closes the
            // cursor and releases the statement before rethrowing.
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
            // Keyed by taskParentId; each value is the list that every row with that id will share
            // in the result.
            LongSparseArray<ArrayList<ReceiveResourcesEntity>> _collectionResources = new LongSparseArray<>();
            probes[12] = true;
            // First pass: collect the parent ids whose resources must be fetched
            while (_cursor.moveToNext()) {
                probes[13] = true;
                // Rows with a null parent id have no key and are skipped, so they never get a map
                // entry.
                if (_cursor.isNull(_cursorIndexOfTaskParentId)) {
                    probes[14] = true;
                    continue;
                }
                probes[15] = true;
                long _tmpKey = _cursor.getLong(_cursorIndexOfTaskParentId);
                probes[16] = true;
                // Checking before put keeps one entry per id: ids 5, 5, 7 leave two keys, 5 and 7,
                // each with one empty list.
                ArrayList<ReceiveResourcesEntity> _tmpResourcesCollection = _collectionResources.get(_tmpKey);
                if (_tmpResourcesCollection != null) {
                    probes[17] = true;
                } else {
                    probes[18] = true;
                    ArrayList<ReceiveResourcesEntity> arrayList = new ArrayList<>();
                    probes[19] = true;
                    _collectionResources.put(_tmpKey, arrayList);
                    probes[20] = true;
                }
                probes[21] = true;
            }
            // Rewinds to before the first row; without it the second moveToNext loop would start
            // past the end and the result would be empty.
            _cursor.moveToPosition(-1);
            probes[22] = true;
            // Passes the keyed map to the DAO helper while its lists are still empty; the second
            // pass reads whatever lists the map holds after this call.
            RecordDao_Impl.access$1200(this.this$0, _collectionResources);
            probes[23] = true;
            // Sized to the row count, because every row yields exactly one item, including rows
            // that have no record.
            _result = new ArrayList<>(_cursor.getCount());
            probes[24] = true;
            while (_cursor.moveToNext()) {
                probes[25] = true;
                TaskRecord _tmpTaskRecord = null;
                // A row whose record columns are all null yields no embedded record
                readRecord:
                {
                    // The else-if chain only looks for any non-null column; whichever branch
                    // matches, control falls through to build the record.
                    if (!_cursor.isNull(_cursorIndexOfTaskParentId)) {
                        probes[26] = true;
                    } else if (!_cursor.isNull(_cursorIndexOfSize)) {
                        probes[27] = true;
                    } else if (!_cursor.isNull(_cursorIndexOfDate)) {
                        probes[28] = true;
                    } else if (!_cursor.isNull(_cursorIndexOfPath)) {
                        probes[29] = true;
                    } else if (!_cursor.isNull(_cursorIndexOfCount)) {
                        probes[30] = true;
                    } else if (!_cursor.isNull(_cursorIndexOfDeviceName)) {
                        probes[31] = true;
                    } else if (!_cursor.isNull(_cursorIndexOfDeviceUuid)) {
                        probes[32] = true;
                    } else if (!_cursor.isNull(_cursorIndexOfState)) {
                        probes[33] = true;
                    } else if (!_cursor.isNull(_cursorIndexOfFrom)) {
                        probes[34] = true;
                    } else {
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            probes[51] = true;
                            // Leaves the labelled block early, so the item below gets a null
                            // record but still gets a resource list.
                            break readRecord;
                        }
                        probes[35] = true;
                    }
                    // Once any column is non-null the whole row is read; numeric NULLs come back
                    // as the cursor's null value, 0 on SQLite cursors, so a row with only a path
                    // set gives size 0.
                    Long _tmpTaskParentId;
                    if (_cursor.isNull(_cursorIndexOfTaskParentId)) {
                        _tmpTaskParentId = null;
                        probes[36] = true;
                    } else {
                        _tmpTaskParentId = _cursor.getLong(_cursorIndexOfTaskParentId);
                        probes[37] = true;
                    }
                    long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                    probes[38] = true;
                    long _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                    probes[39] = true;
                    String _tmpPath;
                    if (_cursor.isNull(_cursorIndexOfPath)) {
                        _tmpPath = null;
                        probes[40] = true;
                    } else {
                        _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        probes[41] = true;
                    }
                    int _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                    probes[42] = true;
                    String _tmpDeviceName;
                    if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                        _tmpDeviceName = null;
                        probes[43] = true;
                    } else {
                        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                        probes[44] = true;
                    }
                    String _tmpDeviceUuid;
                    if (_cursor.isNull(_cursorIndexOfDeviceUuid)) {
                        _tmpDeviceUuid = null;
                        probes[45] = true;
                    } else {
                        _tmpDeviceUuid = _cursor.getString(_cursorIndexOfDeviceUuid);
                        probes[46] = true;
                    }
                    int _tmpState = _cursor.getInt(_cursorIndexOfState);
                    probes[47] = true;
                    int _tmpFrom = _cursor.getInt(_cursorIndexOfFrom);
                    probes[48] = true;
                    long _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                    probes[49] = true;
                    _tmpTaskRecord = new TaskRecord(_tmpTaskParentId, _tmpSize, _tmpDate, _tmpPath, _tmpCount, _tmpDeviceName, _tmpDeviceUuid, _tmpState, _tmpFrom, _tmpDuration);
                    probes[50] = true;
                }
                probes[52] = true;
                // The resource lookup runs for every row, whether or not a record was built.
                ArrayList<ReceiveResourcesEntity> arrayList2 = null;
                if (_cursor.isNull(_cursorIndexOfTaskParentId)) {
                    probes[53] = true;
                } else {
                    probes[54] = true;
                    long _tmpKey2 = _cursor.getLong(_cursorIndexOfTaskParentId);
                    probes[55] = true;
                    // Rows with the same id get the same list object from the map, so a change to
                    // one item's list shows in the other's.
                    arrayList2 = _collectionResources.get(_tmpKey2);
                    probes[56] = true;
                }
                if (arrayList2 != null) {
                    probes[57] = true;
                } else {
                    probes[58] = true;
                    // Fallback for a null parent id or a key missing from the map, so no item
                    // carries a null list.
                    arrayList2 = new ArrayList<>();
                    probes[59] = true;
                }
                // Example: rows with parent ids 5, 5 and null give three items; the first two
                // share the list under key 5 and the third gets its own empty list.
                TaskRecordWithReceive item = new TaskRecordWithReceive(_tmpTaskRecord, arrayList2);
                probes[60] = true;
                _result.add(item);
                probes[61] = true;
            }
        } catch (Throwable e) {
            // Failure path closes the cursor and releases the statement before rethrowing the
            // original error.
            _cursor.close();
            probes[65] = true;
            this.val$_statement.release();
            probes[66] = true;
            throw e;
        }
        probes[62] = true;
        // Normal cleanup runs after all items are built; the items hold copied values and map
        // lists, not the cursor.
        _cursor.close();
        probes[63] = true;
        this.val$_statement.release();
        probes[64] = true;
        return _result;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        // Probe array is fetched once and cached in the static field.
        if (probes == null) {
            probes = Offline.getProbes(-1396705651496100123L, "com/mobile/fonetool/db/RecordDao_Impl$38", 68);
            $jacocoData = probes;
        }
        return probes;
    }
}
