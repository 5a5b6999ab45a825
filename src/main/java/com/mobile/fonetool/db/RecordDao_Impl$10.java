/*
 * Binds a TaskRecord to an UPDATE OR REPLACE on the TaskRecord table that rewrites every column of
 * the row whose taskParentId equals the entity's own. createQuery supplies the eleven-placeholder
 * SQL, the typed bind fills it, and the Object overload casts and forwards. Coverage probes live
 * in a static array fetched once from the JaCoCo Offline runtime.
 */
package com.mobile.fonetool.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.fonetool.model.TaskRecord;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class RecordDao_Impl$10 extends EntityDeletionOrUpdateAdapter {

    final RecordDao_Impl this$0;
    private static transient boolean[] $jacocoData;

    RecordDao_Impl$10(final RecordDao_Impl recordDao_Impl, RoomDatabase database) {
        super(database);
        boolean[] $jacocoInit = $jacocoInit();
        this.this$0 = recordDao_Impl;
        $jacocoInit[0] = true;
    }

    @Override
    public String createQuery() {
        $jacocoInit()[1] = true;
        // OR REPLACE means that if the new values break a uniqueness constraint, SQLite deletes
        // the rows they collide with and the update goes ahead instead of failing.
        return "UPDATE OR REPLACE `TaskRecord` SET `taskParentId` = ?,`size` = ?,`date` = ?,`path` = ?,`count` = ?,`deviceName` = ?,`deviceUuid` = ?,`state` = ?,`from` = ?,`duration` = ? WHERE `taskParentId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Object taskRecord) {
        boolean[] $jacocoInit = $jacocoInit();
        // An argument that is not a TaskRecord fails here with ClassCastException.
        bind(stmt, (TaskRecord) taskRecord);
        $jacocoInit[24] = true;
    }

    /**
     * Placeholders 1 to 10 are the SET values in column order and 11 is the WHERE key; both 1 and
     * 11 come from getTaskParentId, so the key column is written back unchanged.
     */
    public void bind(SupportSQLiteStatement stmt, TaskRecord value) {
        boolean[] $jacocoInit = $jacocoInit();
        if (value.getTaskParentId() == null) {
            $jacocoInit[2] = true;
            stmt.bindNull(1);
            $jacocoInit[3] = true;
        } else {
            stmt.bindLong(1, value.getTaskParentId());
            $jacocoInit[4] = true;
        }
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
        stmt.bindLong(5, value.getCount());
        $jacocoInit[10] = true;
        // deviceName, deviceUuid and path are null-checked and store SQL NULL when absent; size,
        // date, count, state, from and duration are bound directly.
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
        stmt.bindLong(8, value.getState());
        $jacocoInit[17] = true;
        stmt.bindLong(9, value.getFrom());
        $jacocoInit[18] = true;
        stmt.bindLong(10, value.getDuration());
        $jacocoInit[19] = true;
        // A null taskParentId makes the WHERE clause taskParentId = NULL, which SQL never treats
        // as true, so no row is changed.
        if (value.getTaskParentId() == null) {
            $jacocoInit[20] = true;
            stmt.bindNull(11);
            $jacocoInit[21] = true;
        } else {
            stmt.bindLong(11, value.getTaskParentId());
            $jacocoInit[22] = true;
        }
        $jacocoInit[23] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data == null) {
            // The length 25 covers probe indices 0 to 24 used in this class.
            boolean[] probes = Offline.getProbes(-7736082313762235611L, "com/mobile/fonetool/db/RecordDao_Impl$10", 25);
            $jacocoData = probes;
            return probes;
        }
        return data;
    }
}
