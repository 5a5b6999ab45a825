/*
 * Inserts new TaskResource rows through Room's EntityInsertionAdapter, which prepares
 * createQuery's SQL and calls bind for each entity before executing the insert. The three
 * placeholders are bound in column order: resourceId, taskId, fileName.
 */
package com.mobile.fonetool.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.fonetool.model.TaskResource;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class TaskResourceInsertionAdapter extends EntityInsertionAdapter {
    private static transient boolean[] $jacocoData;
    final RecordDao_Impl recordDao;

    TaskResourceInsertionAdapter(final RecordDao_Impl recordDao, RoomDatabase roomDatabase) {
        super(roomDatabase);
        boolean[] probes = $jacocoInit();
        this.recordDao = recordDao;
        probes[0] = true;
    }

    @Override
    public String createQuery() {
        $jacocoInit()[1] = true;
        // nullif(?, 0) turns a resourceId of 0 into NULL, while any other value, such as 12, is
        // stored as given. With OR ABORT, a constraint violation fails the statement and undoes
        // its changes rather than overwriting an existing row.
        return "INSERT OR ABORT INTO `TaskResource` (`resourceId`,`taskId`,`fileName`) VALUES (nullif(?, 0),?,?)";
    }

    public void bind(SupportSQLiteStatement supportSQLiteStatement, TaskResource taskResource) {
        boolean[] probes = $jacocoInit();
        supportSQLiteStatement.bindLong(1, taskResource.getResourceId());
        probes[2] = true;
        supportSQLiteStatement.bindLong(2, taskResource.getTaskId());
        probes[3] = true;
        // A null file name is bound with bindNull and stored as SQL NULL.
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
            probes = Offline.getProbes(1392009108717676597L, "com/mobile/fonetool/db/RecordDao_Impl$5", 9);
            $jacocoData = probes;
        }
        return probes;
    }
}
