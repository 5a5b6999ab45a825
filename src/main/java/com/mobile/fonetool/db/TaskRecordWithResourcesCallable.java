/*
 * Runs a Room query that returns TaskTest rows and builds a TaskRecordWithResources for each row,
 * pairing the TaskTest with a list of TaskResource keyed by taskId. call_2 walks the cursor twice.
 * The first pass creates an empty list per distinct taskId in a LongSparseArray, and that map is
 * then passed to the DAO's access$1300; the second pass builds the TaskTest objects and attaches
 * each row's list. Rows with the same taskId share one list, and the cursor and statement are
 * closed and released on every exit, so each instance runs once.
 */
package com.mobile.fonetool.db;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.fonetool.model.TaskRecordWithResources;
import com.mobile.fonetool.model.TaskResource;
import com.mobile.fonetool.model.TaskTest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class TaskRecordWithResourcesCallable implements Callable {
    /**
     * Source of the database handle and the receiver of the key-to-list map.
     */
    final RecordDao_Impl dao;

    /**
     * Bound query; it is released after the single run.
     */
    final RoomSQLiteQuery statement;

    private static transient boolean[] $jacocoData;

    TaskRecordWithResourcesCallable(RecordDao_Impl dao, RoomSQLiteQuery statement) {
        boolean[] $jacocoInit = $jacocoInit();
        this.dao = dao;
        this.statement = statement;
        $jacocoInit[0] = true;
    }

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        List<TaskRecordWithResources> call = call_2();
        $jacocoInit[35] = true;
        return call;
    }

    public List<TaskRecordWithResources> call_2() throws Exception {
        List<TaskRecordWithResources> _result;
        boolean[] $jacocoInit = $jacocoInit();
        // The true flag allows Room to copy the cursor, since it is read twice here; the null
        // signal means no cancellation.
        Cursor _cursor = DBUtil.query(RecordDao_Impl.access$000(this.dao), this.statement, true, null);
        try {
            $jacocoInit[1] = true;
            int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            $jacocoInit[2] = true;
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            $jacocoInit[3] = true;
            LongSparseArray<ArrayList<TaskResource>> _collectionResources = new LongSparseArray<>();
            $jacocoInit[4] = true;
            // First pass: one resource list per task id
            while (_cursor.moveToNext()) {
                $jacocoInit[5] = true;
                // Unlike the parent-id variant, taskId is read here without a NULL check, so every
                // row contributes a key; ids 3, 3 and 9 give two lists.
                long _tmpKey = _cursor.getLong(_cursorIndexOfTaskId);
                $jacocoInit[6] = true;
                ArrayList<TaskResource> _tmpResourcesCollection = _collectionResources.get(_tmpKey);
                if (_tmpResourcesCollection != null) {
                    $jacocoInit[7] = true;
                } else {
                    $jacocoInit[8] = true;
                    _tmpResourcesCollection = new ArrayList<>();
                    $jacocoInit[9] = true;
                    _collectionResources.put(_tmpKey, _tmpResourcesCollection);
                    $jacocoInit[10] = true;
                }
                $jacocoInit[11] = true;
            }
            // Rewinds so the second loop re-reads from the first row.
            _cursor.moveToPosition(-1);
            $jacocoInit[12] = true;
            // The map goes to the DAO once every key is known and before any item is built; the
            // items then hold these same list objects.
            RecordDao_Impl.access$1300(this.dao, _collectionResources);
            $jacocoInit[13] = true;
            _result = new ArrayList<>(_cursor.getCount());
            $jacocoInit[14] = true;
            while (_cursor.moveToNext()) {
                TaskTest _tmpTaskTest;
                $jacocoInit[15] = true;
                // The embedded TaskTest is null only when all of its columns are null
                readTaskTest:
                {
                    // TaskTest is null only when both taskId and title are NULL; a row with only a
                    // title still produces a TaskTest.
                    if (!_cursor.isNull(_cursorIndexOfTaskId)) {
                        $jacocoInit[16] = true;
                    } else {
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            $jacocoInit[22] = true;
                            _tmpTaskTest = null;
                            break readTaskTest;
                        }
                        $jacocoInit[17] = true;
                    }
                    long _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                    $jacocoInit[18] = true;
                    String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                        $jacocoInit[19] = true;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        $jacocoInit[20] = true;
                    }
                    _tmpTaskTest = new TaskTest(_tmpTaskId, _tmpTitle);
                    $jacocoInit[21] = true;
                }
                $jacocoInit[23] = true;
                // The key is re-read with the same call as in the first pass, so the lookup
                // matches the list created there.
                long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTaskId);
                $jacocoInit[24] = true;
                ArrayList<TaskResource> _tmpResourcesCollection_1 = _collectionResources.get(_tmpKey_1);
                if (_tmpResourcesCollection_1 != null) {
                    $jacocoInit[25] = true;
                } else {
                    // If no list is found, the item gets a fresh empty list that is not put in the
                    // map, so its list is never null.
                    $jacocoInit[26] = true;
                    _tmpResourcesCollection_1 = new ArrayList<>();
                    $jacocoInit[27] = true;
                }
                TaskRecordWithResources _item = new TaskRecordWithResources(_tmpTaskTest, _tmpResourcesCollection_1);
                $jacocoInit[28] = true;
                _result.add(_item);
                $jacocoInit[29] = true;
            }
        } catch (Throwable e) {
            // Cleans up the cursor, then the statement, before rethrowing, so a failure in either
            // pass or in the DAO call leaves neither open.
            _cursor.close();
            $jacocoInit[33] = true;
            this.statement.release();
            $jacocoInit[34] = true;
            throw e;
        }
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
            // The probe array has 36 slots, covering flag indexes 0 through 35.
            probes = Offline.getProbes(-9054685576561220037L, "com/mobile/fonetool/db/RecordDao_Impl$40", 36);
            $jacocoData = probes;
        }
        return probes;
    }
}
