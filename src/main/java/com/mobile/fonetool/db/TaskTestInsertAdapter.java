/*
 * Tells Room how to insert a TaskTest row. createQuery supplies the INSERT statement, and bind
 * fills its two placeholders from a TaskTest, with taskId in slot 1 and title in slot 2.
 */
package com.mobile.fonetool.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.fonetool.model.TaskTest;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class TaskTestInsertAdapter extends EntityInsertionAdapter<TaskTest> {
    final RecordDao_Impl dao;

    private static transient boolean[] $jacocoData;

    TaskTestInsertAdapter(RecordDao_Impl dao, RoomDatabase database) {
        super(database);
        boolean[] $jacocoInit = $jacocoInit();
        this.dao = dao;
        $jacocoInit[0] = true;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        $jacocoInit()[1] = true;
        // OR ABORT makes a constraint conflict fail this statement with an error. nullif(?, 0)
        // turns a taskId of 0 into NULL, so an entity with id 0 is inserted with a NULL taskId,
        // while an id of 7 is inserted as 7.
        return "INSERT OR ABORT INTO `TaskTest` (`taskId`,`title`) VALUES (nullif(?, 0),?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public void bind(SupportSQLiteStatement statement, TaskTest value) {
        boolean[] $jacocoInit = $jacocoInit();
        // Slot 1 is the nullif placeholder, which is why a taskId of 0 is stored as NULL rather
        // than 0.
        statement.bindLong(1, value.getTaskId());
        $jacocoInit[2] = true;
        // A null title is bound as SQL NULL through bindNull instead of being passed to
        // bindString.
        if (value.getTitle() == null) {
            $jacocoInit[3] = true;
            statement.bindNull(2);
            $jacocoInit[4] = true;
        } else {
            statement.bindString(2, value.getTitle());
            $jacocoInit[5] = true;
        }
        $jacocoInit[6] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes;
        boolean[] cached = $jacocoData;
        if (cached != null) {
            probes = cached;
        } else {
            // The probe array has 8 slots, covering flag indexes 0 through 6 that this class uses.
            probes = Offline.getProbes(1556699744658305957L, "com/mobile/fonetool/db/RecordDao_Impl$4", 8);
            $jacocoData = probes;
        }
        return probes;
    }
}
