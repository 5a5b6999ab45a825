/*
 * Reads every row of a prepared query into a list of TaskResource objects, wrapped as a Callable.
 * queryTaskResources resolves the three column indices by name and walks the cursor once, creating
 * one TaskResource per row. It then closes the cursor and releases the statement on both the
 * normal and the failing path, so the statement serves a single call.
 */
package com.mobile.fonetool.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.fonetool.model.TaskResource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class TaskResourceListCallable implements Callable<List<TaskResource>> {
    private static transient boolean[] $jacocoData;
    final RecordDao_Impl recordDao;
    /**
     * Released back to Room after the query runs, so it must not be used again once call returns.
     */
    final RoomSQLiteQuery statement;

    TaskResourceListCallable(final RecordDao_Impl recordDao, final RoomSQLiteQuery statement) {
        boolean[] probes = $jacocoInit();
        this.recordDao = recordDao;
        this.statement = statement;
        probes[0] = true;
    }

    @Override
    public List<TaskResource> call() throws Exception {
        boolean[] probes = $jacocoInit();
        List<TaskResource> taskResources = queryTaskResources();
        probes[18] = true;
        return taskResources;
    }

    public List<TaskResource> queryTaskResources() throws Exception {
        boolean[] probes = $jacocoInit();
        // Opens the cursor on the database returned by access$000; with false as Room's maybeCopy
        // flag, the cursor is used as returned.
        Cursor query = DBUtil.query(RecordDao_Impl.access$000(this.recordDao), this.statement, false, null);
        List<TaskResource> result;
        try {
            probes[1] = true;
            // Indices come from column names, so the column order in the SELECT is free, but a
            // missing column throws before any row is read.
            int resourceIdIndex = CursorUtil.getColumnIndexOrThrow(query, "resourceId");
            probes[2] = true;
            int taskIdIndex = CursorUtil.getColumnIndexOrThrow(query, "taskId");
            probes[3] = true;
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(query, "fileName");
            probes[4] = true;
            // The list is presized to the row count; an empty cursor leaves an empty list, never
            // null.
            result = new ArrayList<>(query.getCount());
            probes[5] = true;
            while (query.moveToNext()) {
                probes[6] = true;
                // resourceId and taskId are read without null checks; only fileName turns a NULL
                // into null.
                long resourceId = query.getLong(resourceIdIndex);
                probes[7] = true;
                long taskId = query.getLong(taskIdIndex);
                probes[8] = true;
                String fileName;
                if (query.isNull(fileNameIndex)) {
                    fileName = null;
                    probes[9] = true;
                } else {
                    fileName = query.getString(fileNameIndex);
                    probes[10] = true;
                }
                TaskResource taskResource = new TaskResource(resourceId, taskId, fileName);
                probes[11] = true;
                result.add(taskResource);
                probes[12] = true;
            }
        } catch (Throwable e) {
            // Cleans up on failure, then rethrows the original Throwable.
            query.close();
            probes[16] = true;
            this.statement.release();
            probes[17] = true;
            throw e;
        }
        probes[13] = true;
        query.close();
        probes[14] = true;
        this.statement.release();
        probes[15] = true;
        return result;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-2759334645615870118L, "com/mobile/fonetool/db/RecordDao_Impl$43", 19);
            $jacocoData = probes;
        }
        return probes;
    }
}
