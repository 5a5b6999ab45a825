/*
 * Loads one TaskRecord together with its received resources from a prepared Room query, wrapped as
 * a Callable. A first cursor pass collects the distinct taskParentId values into a LongSparseArray
 * of empty lists and hands that map to access$1200 on the DAO. The cursor is then rewound, and the
 * result is built from the first row only, with the list stored under that row's parent id
 * attached to it. On both the normal and the failing path the cursor is closed and the statement
 * released, so each instance serves a single call.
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
import java.util.concurrent.Callable;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class TaskRecordWithReceiveCallable2 implements Callable<TaskRecordWithReceive> {
    private static transient boolean[] $jacocoData;
    final RecordDao_Impl recordDao;
    /**
     * This query belongs to this object. It is released back to Room at the end of
     * queryTaskRecordWithReceive, so it must not be reused afterwards.
     */
    final RoomSQLiteQuery statement;

    TaskRecordWithReceiveCallable2(final RecordDao_Impl recordDao, final RoomSQLiteQuery statement) {
        boolean[] probes = $jacocoInit();
        this.recordDao = recordDao;
        this.statement = statement;
        probes[0] = true;
    }

    @Override
    public TaskRecordWithReceive call() throws Exception {
        boolean[] probes = $jacocoInit();
        TaskRecordWithReceive taskRecordWithReceive = queryTaskRecordWithReceive();
        probes[66] = true;
        return taskRecordWithReceive;
    }

    public TaskRecordWithReceive queryTaskRecordWithReceive() throws Exception {
        boolean[] probes = $jacocoInit();
        // Opens the cursor on the database returned by access$000.
        Cursor query = DBUtil.query(RecordDao_Impl.access$000(this.recordDao), this.statement, true, null);
        TaskRecordWithReceive result;
        try {
            probes[1] = true;
            // Column indices are looked up by name, so the order of columns in the SELECT does not
            // matter. A missing column makes getColumnIndexOrThrow throw before any row is read.
            int taskParentIdIndex = CursorUtil.getColumnIndexOrThrow(query, "taskParentId");
            probes[2] = true;
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(query, "size");
            probes[3] = true;
            int dateIndex = CursorUtil.getColumnIndexOrThrow(query, "date");
            probes[4] = true;
            int pathIndex = CursorUtil.getColumnIndexOrThrow(query, "path");
            probes[5] = true;
            int countIndex = CursorUtil.getColumnIndexOrThrow(query, "count");
            probes[6] = true;
            int deviceNameIndex = CursorUtil.getColumnIndexOrThrow(query, "deviceName");
            probes[7] = true;
            int deviceUuidIndex = CursorUtil.getColumnIndexOrThrow(query, "deviceUuid");
            probes[8] = true;
            int stateIndex = CursorUtil.getColumnIndexOrThrow(query, "state");
            probes[9] = true;
            int fromIndex = CursorUtil.getColumnIndexOrThrow(query, "from");
            probes[10] = true;
            int durationIndex = CursorUtil.getColumnIndexOrThrow(query, "duration");
            probes[11] = true;
            // Keyed by parent id, with each value starting as an empty list. The lists read back
            // from this map after access$1200 become the resources attached to the result.
            LongSparseArray<ArrayList<ReceiveResourcesEntity>> resourcesByParentId = new LongSparseArray<>();
            probes[12] = true;
            // First pass: collect the parent ids whose resources must be fetched
            while (query.moveToNext()) {
                probes[13] = true;
                // A row with a NULL parent id has no key and adds nothing to the map.
                if (query.isNull(taskParentIdIndex)) {
                    probes[14] = true;
                } else {
                    probes[15] = true;
                    long parentId = query.getLong(taskParentIdIndex);
                    probes[16] = true;
                    // A parent id already seen on an earlier row keeps its existing list, so rows
                    // with ids 7, 7 and 9 give two keys, 7 and 9.
                    if (resourcesByParentId.get(parentId) != null) {
                        probes[17] = true;
                    } else {
                        probes[18] = true;
                        ArrayList<ReceiveResourcesEntity> emptyResources = new ArrayList<>();
                        probes[19] = true;
                        resourcesByParentId.put(parentId, emptyResources);
                        probes[20] = true;
                    }
                    probes[21] = true;
                }
            }
            // Rewinds to before the first row once the scan is done; the read below restarts with
            // moveToFirst.
            query.moveToPosition(-1);
            probes[22] = true;
            // The map is passed with one empty list per distinct parent id, before any TaskRecord
            // is built.
            RecordDao_Impl.access$1200(this.recordDao, resourcesByParentId);
            probes[23] = true;
            // Only the first row becomes a result. An empty cursor yields null, and any rows after
            // the first are ignored.
            if (query.moveToFirst()) {
                probes[24] = true;
                // The embedded record is null only when every one of its columns is null
                boolean hasTaskRecord = true;
                // The chain stops at the first column that is not NULL; for example, a row whose
                // only non-null value is path still produces a TaskRecord.
                if (!query.isNull(taskParentIdIndex)) {
                    probes[25] = true;
                } else if (!query.isNull(sizeIndex)) {
                    probes[26] = true;
                } else if (!query.isNull(dateIndex)) {
                    probes[27] = true;
                } else if (!query.isNull(pathIndex)) {
                    probes[28] = true;
                } else if (!query.isNull(countIndex)) {
                    probes[29] = true;
                } else if (!query.isNull(deviceNameIndex)) {
                    probes[30] = true;
                } else if (!query.isNull(deviceUuidIndex)) {
                    probes[31] = true;
                } else if (!query.isNull(stateIndex)) {
                    probes[32] = true;
                } else if (!query.isNull(fromIndex)) {
                    probes[33] = true;
                } else if (!query.isNull(durationIndex)) {
                    probes[34] = true;
                } else {
                    probes[50] = true;
                    hasTaskRecord = false;
                }
                TaskRecord taskRecord;
                if (hasTaskRecord) {
                    Long taskParentId;
                    if (query.isNull(taskParentIdIndex)) {
                        taskParentId = null;
                        probes[35] = true;
                    } else {
                        taskParentId = query.getLong(taskParentIdIndex);
                        probes[36] = true;
                    }
                    // size, date, count, state, from and duration are read without a null check,
                    // unlike the parent id, the path and the two device fields.
                    long size = query.getLong(sizeIndex);
                    probes[37] = true;
                    long date = query.getLong(dateIndex);
                    probes[38] = true;
                    String path;
                    if (query.isNull(pathIndex)) {
                        path = null;
                        probes[39] = true;
                    } else {
                        path = query.getString(pathIndex);
                        probes[40] = true;
                    }
                    int count = query.getInt(countIndex);
                    probes[41] = true;
                    String deviceName;
                    if (query.isNull(deviceNameIndex)) {
                        deviceName = null;
                        probes[42] = true;
                    } else {
                        deviceName = query.getString(deviceNameIndex);
                        probes[43] = true;
                    }
                    String deviceUuid;
                    if (query.isNull(deviceUuidIndex)) {
                        deviceUuid = null;
                        probes[44] = true;
                    } else {
                        deviceUuid = query.getString(deviceUuidIndex);
                        probes[45] = true;
                    }
                    int state = query.getInt(stateIndex);
                    probes[46] = true;
                    int from = query.getInt(fromIndex);
                    probes[47] = true;
                    long duration = query.getLong(durationIndex);
                    probes[48] = true;
                    taskRecord = new TaskRecord(taskParentId, size, date, path, count, deviceName, deviceUuid, state, from, duration);
                    probes[49] = true;
                } else {
                    taskRecord = null;
                }
                ArrayList<ReceiveResourcesEntity> resources = null;
                probes[51] = true;
                // The resource lookup uses the parent id whether or not hasTaskRecord is set. A
                // NULL id, or an id with no entry in the map, falls through to a fresh empty list,
                // so the result may hold a null record but never a null resource list.
                if (query.isNull(taskParentIdIndex)) {
                    probes[52] = true;
                } else {
                    probes[53] = true;
                    long parentId = query.getLong(taskParentIdIndex);
                    probes[54] = true;
                    resources = resourcesByParentId.get(parentId);
                    probes[55] = true;
                }
                if (resources != null) {
                    probes[56] = true;
                } else {
                    probes[57] = true;
                    resources = new ArrayList<>();
                    probes[58] = true;
                }
                result = new TaskRecordWithReceive(taskRecord, resources);
                probes[59] = true;
            } else {
                probes[60] = true;
                result = null;
            }
        } catch (Throwable e) {
            // On any failure the cursor is closed and the statement released, and then the same
            // Throwable is rethrown unchanged.
            query.close();
            probes[64] = true;
            this.statement.release();
            probes[65] = true;
            throw e;
        }
        probes[61] = true;
        // On the normal path, cleanup runs only after result is fully built, because the cursor
        // must stay open while its rows are read.
        query.close();
        probes[62] = true;
        this.statement.release();
        probes[63] = true;
        return result;
    }

    /**
     * Fetches this class's probe array from the JaCoCo offline runtime on first use and caches it
     * in $jacocoData; each method sets its entries as its points are reached.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-1656323669477648139L, "com/mobile/fonetool/db/RecordDao_Impl$42", 67);
            $jacocoData = probes;
        }
        return probes;
    }
}
