/*
 * Deletes TaskRecord rows by taskParentId through Room's EntityDeletionOrUpdateAdapter, which
 * prepares createQuery's SQL and binds each entity passed to it. Every row that shares the
 * entity's taskParentId is removed, not just one.
 */
package com.mobile.fonetool.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.fonetool.model.TaskRecord;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class TaskRecordDeletionAdapter extends EntityDeletionOrUpdateAdapter {
    private static transient boolean[] $jacocoData;
    final RecordDao_Impl recordDao;

    TaskRecordDeletionAdapter(final RecordDao_Impl recordDao, RoomDatabase roomDatabase) {
        super(roomDatabase);
        boolean[] probes = $jacocoInit();
        this.recordDao = recordDao;
        probes[0] = true;
    }

    @Override
    public String createQuery() {
        $jacocoInit()[1] = true;
        return "DELETE FROM `TaskRecord` WHERE `taskParentId` = ?";
    }

    public void bind(SupportSQLiteStatement supportSQLiteStatement, TaskRecord taskRecord) {
        boolean[] probes = $jacocoInit();
        // A null parent id is bound as NULL. Because `taskParentId = NULL` is never true in SQL,
        // such an entity deletes no rows.
        if (taskRecord.getTaskParentId() == null) {
            probes[2] = true;
            supportSQLiteStatement.bindNull(1);
            probes[3] = true;
        } else {
            supportSQLiteStatement.bindLong(1, taskRecord.getTaskParentId());
            probes[4] = true;
        }
        probes[5] = true;
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        boolean[] probes = $jacocoInit();
        // This is Room's untyped entry point; any object other than a TaskRecord throws
        // ClassCastException at this cast.
        bind(supportSQLiteStatement, (TaskRecord) obj);
        probes[6] = true;
    }

    /**
     * Looks up the probe array once through the JaCoCo offline runtime and keeps it in
     * $jacocoData.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(1390805619169303020L, "com/mobile/fonetool/db/RecordDao_Impl$8", 7);
            $jacocoData = probes;
        }
        return probes;
    }
}
