/*
 * Runs a Room query whose rows each describe a TaskRecord, and builds one TaskRecordWithReceive
 * per row by pairing the record with a list of ReceiveResourcesEntity keyed by taskParentId.
 * call_2 reads the cursor twice. The first pass creates one empty list per distinct non-null
 * parent id in a LongSparseArray; the map then goes to the DAO's access$1200, and the rewound
 * cursor is read again to build the results. Rows that share a parent id share the same list
 * object. The cursor is closed and the statement released on both exits, so one instance serves
 * one run.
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

class TaskRecordWithReceiveCallable implements Callable {
    /**
     * Source of the database handle and the receiver of the key-to-list map.
     */
    final RecordDao_Impl dao;

    /**
     * Bound query; it is released after the single run.
     */
    final RoomSQLiteQuery statement;

    /**
     * Per-class JaCoCo probe array, cached after the first lookup.
     */
    private static transient boolean[] $jacocoData;

    TaskRecordWithReceiveCallable(RecordDao_Impl dao, RoomSQLiteQuery statement) {
        boolean[] $jacocoInit = $jacocoInit();
        this.dao = dao;
        this.statement = statement;
        $jacocoInit[0] = true;
    }

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        List<TaskRecordWithReceive> call = call_2();
        $jacocoInit[67] = true;
        return call;
    }

    public List<TaskRecordWithReceive> call_2() throws Exception {
        List<TaskRecordWithReceive> _result;
        boolean[] $jacocoInit = $jacocoInit();
        // The true flag lets Room copy the cursor if it chooses, which suits this method because
        // the cursor is walked twice: once to collect keys and once to build items. The null
        // signal means no cancellation.
        Cursor _cursor = DBUtil.query(RecordDao_Impl.access$000(this.dao), this.statement, true, null);
        try {
            $jacocoInit[1] = true;
            // The ten embedded TaskRecord columns are resolved by name once; any missing column
            // throws, and the catch block handles the cleanup.
            int _cursorIndexOfTaskParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskParentId");
            $jacocoInit[2] = true;
            int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            $jacocoInit[3] = true;
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            $jacocoInit[4] = true;
            int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            $jacocoInit[5] = true;
            int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            $jacocoInit[6] = true;
            int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
            $jacocoInit[7] = true;
            int _cursorIndexOfDeviceUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUuid");
            $jacocoInit[8] = true;
            int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            $jacocoInit[9] = true;
            int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
            $jacocoInit[10] = true;
            int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            $jacocoInit[11] = true;
            // Maps each parent task id to its resource list; every list starts out empty here.
            LongSparseArray<ArrayList<ReceiveResourcesEntity>> _collectionResources = new LongSparseArray<>();
            $jacocoInit[12] = true;
            // First pass: one resource list per non-null parent task id
            while (_cursor.moveToNext()) {
                $jacocoInit[13] = true;
                // A row with no parent id has no key and gets no map entry.
                if (_cursor.isNull(_cursorIndexOfTaskParentId)) {
                    $jacocoInit[14] = true;
                    continue;
                }
                $jacocoInit[15] = true;
                long _tmpKey = _cursor.getLong(_cursorIndexOfTaskParentId);
                $jacocoInit[16] = true;
                // A repeated id reuses the existing list, so parent ids 5, 5 and 7 leave the map
                // with two entries, keyed 5 and 7.
                ArrayList<ReceiveResourcesEntity> _tmpResourcesCollection = _collectionResources.get(_tmpKey);
                if (_tmpResourcesCollection != null) {
                    $jacocoInit[17] = true;
                } else {
                    $jacocoInit[18] = true;
                    _tmpResourcesCollection = new ArrayList<>();
                    $jacocoInit[19] = true;
                    _collectionResources.put(_tmpKey, _tmpResourcesCollection);
                    $jacocoInit[20] = true;
                }
                $jacocoInit[21] = true;
            }
            // Rewinds to before the first row so the second moveToNext loop starts again at row
            // one; without this, the second loop would see no rows.
            _cursor.moveToPosition(-1);
            $jacocoInit[22] = true;
            // The map is handed to the DAO only after every key is known and before any item is
            // built, so whatever the DAO puts in those lists is what the results carry.
            RecordDao_Impl.access$1200(this.dao, _collectionResources);
            $jacocoInit[23] = true;
            // Presized to the row count, because each row yields exactly one item, even when its
            // TaskRecord is null.
            _result = new ArrayList<>(_cursor.getCount());
            $jacocoInit[24] = true;
            while (_cursor.moveToNext()) {
                TaskRecord _tmpTaskRecord;
                $jacocoInit[25] = true;
                // The embedded TaskRecord is null only when all of its columns are null
                readTaskRecord:
                {
                    // Each test stops at the first non-null column. Only a row whose ten columns
                    // are all NULL reaches the duration check and leaves the block with a null
                    // TaskRecord; a row with only path set still gets a TaskRecord.
                    if (!_cursor.isNull(_cursorIndexOfTaskParentId)) {
                        $jacocoInit[26] = true;
                    } else if (!_cursor.isNull(_cursorIndexOfSize)) {
                        $jacocoInit[27] = true;
                    } else if (!_cursor.isNull(_cursorIndexOfDate)) {
                        $jacocoInit[28] = true;
                    } else if (!_cursor.isNull(_cursorIndexOfPath)) {
                        $jacocoInit[29] = true;
                    } else if (!_cursor.isNull(_cursorIndexOfCount)) {
                        $jacocoInit[30] = true;
                    } else if (!_cursor.isNull(_cursorIndexOfDeviceName)) {
                        $jacocoInit[31] = true;
                    } else if (!_cursor.isNull(_cursorIndexOfDeviceUuid)) {
                        $jacocoInit[32] = true;
                    } else if (!_cursor.isNull(_cursorIndexOfState)) {
                        $jacocoInit[33] = true;
                    } else if (!_cursor.isNull(_cursorIndexOfFrom)) {
                        $jacocoInit[34] = true;
                    } else {
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            $jacocoInit[51] = true;
                            _tmpTaskRecord = null;
                            break readTaskRecord;
                        }
                        $jacocoInit[35] = true;
                    }
                    Long _tmpTaskParentId;
                    // taskParentId is boxed so that a NULL stays null instead of being read as a
                    // number.
                    if (_cursor.isNull(_cursorIndexOfTaskParentId)) {
                        _tmpTaskParentId = null;
                        $jacocoInit[36] = true;
                    } else {
                        _tmpTaskParentId = Long.valueOf(_cursor.getLong(_cursorIndexOfTaskParentId));
                        $jacocoInit[37] = true;
                    }
                    // size, date, count, state, from and duration are read as primitives with no
                    // NULL check; only the parent id, path, deviceName and deviceUuid are tested
                    // for NULL.
                    long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                    $jacocoInit[38] = true;
                    long _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                    $jacocoInit[39] = true;
                    String _tmpPath;
                    if (_cursor.isNull(_cursorIndexOfPath)) {
                        _tmpPath = null;
                        $jacocoInit[40] = true;
                    } else {
                        _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        $jacocoInit[41] = true;
                    }
                    int _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                    $jacocoInit[42] = true;
                    String _tmpDeviceName;
                    if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                        _tmpDeviceName = null;
                        $jacocoInit[43] = true;
                    } else {
                        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                        $jacocoInit[44] = true;
                    }
                    String _tmpDeviceUuid;
                    if (_cursor.isNull(_cursorIndexOfDeviceUuid)) {
                        _tmpDeviceUuid = null;
                        $jacocoInit[45] = true;
                    } else {
                        _tmpDeviceUuid = _cursor.getString(_cursorIndexOfDeviceUuid);
                        $jacocoInit[46] = true;
                    }
                    int _tmpState = _cursor.getInt(_cursorIndexOfState);
                    $jacocoInit[47] = true;
                    int _tmpFrom = _cursor.getInt(_cursorIndexOfFrom);
                    $jacocoInit[48] = true;
                    long _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                    $jacocoInit[49] = true;
                    _tmpTaskRecord = new TaskRecord(_tmpTaskParentId, _tmpSize, _tmpDate, _tmpPath, _tmpCount, _tmpDeviceName, _tmpDeviceUuid, _tmpState, _tmpFrom, _tmpDuration);
                    $jacocoInit[50] = true;
                }
                $jacocoInit[52] = true;
                // Uses the same parent id as the first pass to find the row's list; a null id
                // skips the lookup entirely.
                ArrayList<ReceiveResourcesEntity> _tmpResourcesCollection_1 = null;
                if (_cursor.isNull(_cursorIndexOfTaskParentId)) {
                    $jacocoInit[53] = true;
                } else {
                    $jacocoInit[54] = true;
                    long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTaskParentId);
                    $jacocoInit[55] = true;
                    _tmpResourcesCollection_1 = _collectionResources.get(_tmpKey_1);
                    $jacocoInit[56] = true;
                }
                // When no list is found, for example on a row with a null parent id, the item gets
                // a fresh empty list that is not stored in the map, so an item's list is never
                // null.
                if (_tmpResourcesCollection_1 != null) {
                    $jacocoInit[57] = true;
                } else {
                    $jacocoInit[58] = true;
                    _tmpResourcesCollection_1 = new ArrayList<>();
                    $jacocoInit[59] = true;
                }
                TaskRecordWithReceive _item = new TaskRecordWithReceive(_tmpTaskRecord, _tmpResourcesCollection_1);
                $jacocoInit[60] = true;
                _result.add(_item);
                $jacocoInit[61] = true;
            }
        } catch (Throwable e) {
            // Closing and releasing before the rethrow keeps the cursor and the pooled statement
            // from being left open when a column lookup, the DAO call or a row read fails.
            _cursor.close();
            $jacocoInit[65] = true;
            this.statement.release();
            $jacocoInit[66] = true;
            throw e;
        }
        // On success the cleanup uses the same order: cursor first, then statement.
        $jacocoInit[62] = true;
        _cursor.close();
        $jacocoInit[63] = true;
        this.statement.release();
        $jacocoInit[64] = true;
        return _result;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes;
        boolean[] cached = $jacocoData;
        if (cached != null) {
            probes = cached;
        } else {
            // The probe array has 68 slots, one for each flag index from 0 to 67.
            probes = Offline.getProbes(-1590281367767811324L, "com/mobile/fonetool/db/RecordDao_Impl$41", 68);
            $jacocoData = probes;
        }
        return probes;
    }
}
