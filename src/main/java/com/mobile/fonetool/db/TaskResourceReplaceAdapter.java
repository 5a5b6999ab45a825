/*
 * Inserts TaskResource rows through Room's EntityInsertionAdapter and overwrites any row they
 * conflict with. The adapter prepares createQuery's SQL and calls bind for each entity before
 * executing; bind fills resourceId, taskId and fileName in that order.
 */
package com.mobile.fonetool.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.fonetool.model.TaskResource;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class TaskResourceReplaceAdapter extends EntityInsertionAdapter {
    private static transient boolean[] $jacocoData;
    final RecordDao_Impl recordDao;

    TaskResourceReplaceAdapter(final RecordDao_Impl recordDao, RoomDatabase roomDatabase) {
        super(roomDatabase);
        boolean[] probes = $jacocoInit();
        this.recordDao = recordDao;
        probes[0] = true;
    }

    @Override
    public String createQuery() {
        $jacocoInit()[1] = true;
        // On a uniqueness conflict, OR REPLACE deletes the existing row and then inserts the new
        // one instead of failing. nullif(?, 0) stores a resourceId of 0 as NULL and any other
        // value, such as 12, unchanged.
        return "INSERT OR REPLACE INTO `TaskResource` (`resourceId`,`taskId`,`fileName`) VALUES (nullif(?, 0),?,?)";
    }

    public void bind(SupportSQLiteStatement supportSQLiteStatement, TaskResource taskResource) {
        boolean[] probes = $jacocoInit();
        supportSQLiteStatement.bindLong(1, taskResource.getResourceId());
        probes[2] = true;
        supportSQLiteStatement.bindLong(2, taskResource.getTaskId());
        probes[3] = true;
        if (taskResource.getFileName() == null) {
            probes[4] = true;
            supportSQLiteStatement.bindNull(3);
            probes[5] = true;
        } else {
            supportSQLiteStatement.bindString(3, taskResource.getFileName());
            probes[6] = true;
        }
        probes[7] = true;
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        boolean[] probes = $jacocoInit();
        // This is Room's untyped entry point; anything other than a TaskResource throws
        // ClassCastException at this cast.
        bind(supportSQLiteStatement, (TaskResource) obj);
        probes[8] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-2737177459573943386L, "com/mobile/fonetool/db/RecordDao_Impl$6", 9);
            $jacocoData = probes;
        }
        return probes;
    }
}
