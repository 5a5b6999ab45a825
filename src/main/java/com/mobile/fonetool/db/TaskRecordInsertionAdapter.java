/*
 * Supplies Room's EntityInsertionAdapter with the SQL and binding logic that write a TaskRecord as
 * one row of the TaskRecord table. createQuery gives a statement with ten placeholders, and bind
 * fills them from the entity's getters in the same order as the listed columns. Nullable fields
 * are bound as SQL NULL, and every other field goes through bindLong.
 */
package com.mobile.fonetool.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.fonetool.model.TaskRecord;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class TaskRecordInsertionAdapter extends EntityInsertionAdapter<TaskRecord> {
    private static transient boolean[] $jacocoData;
    final RecordDao_Impl dao;

    TaskRecordInsertionAdapter(RecordDao_Impl __db, RoomDatabase database) {
        super(database);
        boolean[] $jacocoInit = $jacocoInit();
        this.dao = __db;
        $jacocoInit[0] = true;
    }

    @Override
    public String createQuery() {
        $jacocoInit()[1] = true;
        // OR REPLACE makes an insert whose key clashes with an existing row replace that row
        // instead of failing. The from column is quoted because FROM is a SQL keyword.
        return "INSERT OR REPLACE INTO `TaskRecord` (`taskParentId`,`size`,`date`,`path`,`count`,`deviceName`,`deviceUuid`,`state`,`from`,`duration`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, TaskRecord value) {
        boolean[] $jacocoInit = $jacocoInit();
        // taskParentId is a nullable object here: null becomes SQL NULL, and any other value is
        // unboxed into bindLong.
        if (value.getTaskParentId() == null) {
            $jacocoInit[2] = true;
            stmt.bindNull(1);
            $jacocoInit[3] = true;
        } else {
            stmt.bindLong(1, value.getTaskParentId());
            $jacocoInit[4] = true;
        }
        // Placeholder positions start at 1 and must match the column list: 2 is size, 3 is date.
        stmt.bindLong(2, value.getSize());
        $jacocoInit[5] = true;
        stmt.bindLong(3, value.getDate());
        $jacocoInit[6] = true;
        if (value.getPath() == null) {
            $jacocoInit[7] = true;
            stmt.bindNull(4);
            $jacocoInit[8] = true;
        } else {
            stmt.bindString(4, value.getPath());
            $jacocoInit[9] = true;
        }
        // count is bound directly with no null check, unlike path before it and the two device
        // fields after it.
        stmt.bindLong(5, value.getCount());
        $jacocoInit[10] = true;
        if (value.getDeviceName() == null) {
            $jacocoInit[11] = true;
            stmt.bindNull(6);
            $jacocoInit[12] = true;
        } else {
            stmt.bindString(6, value.getDeviceName());
            $jacocoInit[13] = true;
        }
        if (value.getDeviceUuid() == null) {
            $jacocoInit[14] = true;
            stmt.bindNull(7);
            $jacocoInit[15] = true;
        } else {
            stmt.bindString(7, value.getDeviceUuid());
            $jacocoInit[16] = true;
        }
        // state, from and duration fill positions 8 to 10, so adding a column means changing both
        // the SQL and these indices.
        stmt.bindLong(8, value.getState());
        $jacocoInit[17] = true;
        stmt.bindLong(9, value.getFrom());
        $jacocoInit[18] = true;
        stmt.bindLong(10, value.getDuration());
        $jacocoInit[19] = true;
    }

    // Lazily fetches this class's coverage probe array.
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-7693713372271029200L, "com/mobile/fonetool/db/RecordDao_Impl$2", 21);
            $jacocoData = probes;
        }
        return probes;
    }
}
