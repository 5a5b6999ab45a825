/*
 * Binds a ReceiveResourcesEntity to an UPDATE OR REPLACE on the ReceiveResourcesEntity table that
 * rewrites all eight columns of the row whose resourceId equals the entity's own. createQuery
 * supplies the nine-placeholder SQL, the typed bind fills it, and the Object overload casts and
 * forwards. Coverage probes live in a static array fetched once from the JaCoCo Offline runtime.
 */
package com.mobile.fonetool.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.fonetool.model.ReceiveResourcesEntity;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class RecordDao_Impl$11 extends EntityDeletionOrUpdateAdapter {

    final RecordDao_Impl this$0;
    private static transient boolean[] $jacocoData;

    RecordDao_Impl$11(final RecordDao_Impl recordDao_Impl, RoomDatabase database) {
        super(database);
        boolean[] $jacocoInit = $jacocoInit();
        this.this$0 = recordDao_Impl;
        $jacocoInit[0] = true;
    }

    @Override
    public String createQuery() {
        $jacocoInit()[1] = true;
        // If the new values break a uniqueness constraint, OR REPLACE makes SQLite delete the
        // colliding rows so the update still runs.
        return "UPDATE OR REPLACE `ReceiveResourcesEntity` SET `resourceId` = ?,`taskId` = ?,`type` = ?,`size` = ?,`identifier` = ?,`isFinish` = ?,`name` = ?,`number` = ? WHERE `resourceId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Object receiveResourcesEntity) {
        boolean[] $jacocoInit = $jacocoInit();
        // An argument that is not a ReceiveResourcesEntity fails here with ClassCastException.
        bind(stmt, (ReceiveResourcesEntity) receiveResourcesEntity);
        $jacocoInit[27] = true;
    }

    /**
     * Placeholders 1 to 8 are the SET values in column order and 9 is the WHERE key; 1 and 9 both
     * come from getResourceId, so the key is written back unchanged.
     */
    public void bind(SupportSQLiteStatement stmt, ReceiveResourcesEntity value) {
        boolean[] $jacocoInit = $jacocoInit();
        if (value.getResourceId() == null) {
            $jacocoInit[2] = true;
            stmt.bindNull(1);
            $jacocoInit[3] = true;
        } else {
            stmt.bindLong(1, value.getResourceId());
            $jacocoInit[4] = true;
        }
        // taskId, identifier, name and number are null-checked like resourceId and store SQL NULL
        // when absent; type and size are bound directly.
        if (value.getTaskId() == null) {
            $jacocoInit[5] = true;
            stmt.bindNull(2);
            $jacocoInit[6] = true;
        } else {
            stmt.bindLong(2, value.getTaskId());
            $jacocoInit[7] = true;
        }
        stmt.bindLong(3, value.getType());
        $jacocoInit[8] = true;
        stmt.bindLong(4, value.getSize());
        $jacocoInit[9] = true;
        if (value.getIdentifier() == null) {
            $jacocoInit[10] = true;
            stmt.bindNull(5);
            $jacocoInit[11] = true;
        } else {
            stmt.bindString(5, value.getIdentifier());
            $jacocoInit[12] = true;
        }
        int _tmp;
        // isFinish is stored as an integer, 1 for true and 0 for false, since SQLite has no
        // boolean type.
        if (value.isFinish()) {
            $jacocoInit[13] = true;
            _tmp = 1;
        } else {
            _tmp = 0;
            $jacocoInit[14] = true;
        }
        $jacocoInit[15] = true;
        stmt.bindLong(6, _tmp);
        $jacocoInit[16] = true;
        if (value.getName() == null) {
            $jacocoInit[17] = true;
            stmt.bindNull(7);
            $jacocoInit[18] = true;
        } else {
            stmt.bindString(7, value.getName());
            $jacocoInit[19] = true;
        }
        if (value.getNumber() == null) {
            $jacocoInit[20] = true;
            stmt.bindNull(8);
            $jacocoInit[21] = true;
        } else {
            stmt.bindString(8, value.getNumber());
            $jacocoInit[22] = true;
        }
        // A null resourceId binds NULL to the WHERE key; resourceId = NULL is never true in SQL,
        // so the update changes no row.
        if (value.getResourceId() == null) {
            $jacocoInit[23] = true;
            stmt.bindNull(9);
            $jacocoInit[24] = true;
        } else {
            stmt.bindLong(9, value.getResourceId());
            $jacocoInit[25] = true;
        }
        $jacocoInit[26] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data == null) {
            // The length 28 covers probe indices 0 to 27 used in this class.
            boolean[] probes = Offline.getProbes(-6088609003733428225L, "com/mobile/fonetool/db/RecordDao_Impl$11", 28);
            $jacocoData = probes;
            return probes;
        }
        return data;
    }
}
