/*
 * Binds ReceiveResourcesEntity objects into an INSERT OR REPLACE statement for Room. Room's
 * EntityInsertionAdapter takes the SQL from createQuery and, for each entity, calls bind to fill
 * the eight placeholders before running the insert. The column order in the SQL and the bind
 * indexes must therefore stay in step.
 */
package com.mobile.fonetool.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.fonetool.model.ReceiveResourcesEntity;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class ReceiveResourcesEntityInsertionAdapter extends EntityInsertionAdapter<ReceiveResourcesEntity> {
    private static transient boolean[] $jacocoData;
    final RecordDao_Impl dao;

    /**
     * The database goes to the superclass, which uses it to obtain the compiled insert statement.
     * The DAO reference is kept alongside it.
     */
    ReceiveResourcesEntityInsertionAdapter(final RecordDao_Impl dao, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.dao = dao;
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * With OR REPLACE, a row that breaks a key or unique constraint replaces the clashing row
     * instead of making the insert fail. Placeholders 1 to 8 map to the columns in the order
     * listed.
     */
    public String createQuery() {
        $jacocoInit()[1] = true;
        return "INSERT OR REPLACE INTO `ReceiveResourcesEntity` (`resourceId`,`taskId`,`type`,`size`,`identifier`,`isFinish`,`name`,`number`) VALUES (?,?,?,?,?,?,?,?)";
    }

    public void bind(SupportSQLiteStatement supportSQLiteStatement, ReceiveResourcesEntity receiveResourcesEntity) {
        int finishFlag;
        boolean[] $jacocoInit = $jacocoInit();
        // Placeholder indexes are 1-based. Each nullable field is checked first, so a null value
        // is written as SQL NULL and never passed to bindLong or bindString.
        if (receiveResourcesEntity.getResourceId() == null) {
            $jacocoInit[2] = true;
            supportSQLiteStatement.bindNull(1);
            $jacocoInit[3] = true;
        } else {
            supportSQLiteStatement.bindLong(1, receiveResourcesEntity.getResourceId());
            $jacocoInit[4] = true;
        }
        if (receiveResourcesEntity.getTaskId() == null) {
            $jacocoInit[5] = true;
            supportSQLiteStatement.bindNull(2);
            $jacocoInit[6] = true;
        } else {
            supportSQLiteStatement.bindLong(2, receiveResourcesEntity.getTaskId());
            $jacocoInit[7] = true;
        }
        // type and size are bound as longs with no null check, so these two columns always receive
        // a number.
        supportSQLiteStatement.bindLong(3, receiveResourcesEntity.getType());
        $jacocoInit[8] = true;
        supportSQLiteStatement.bindLong(4, receiveResourcesEntity.getSize());
        $jacocoInit[9] = true;
        if (receiveResourcesEntity.getIdentifier() == null) {
            $jacocoInit[10] = true;
            supportSQLiteStatement.bindNull(5);
            $jacocoInit[11] = true;
        } else {
            supportSQLiteStatement.bindString(5, receiveResourcesEntity.getIdentifier());
            $jacocoInit[12] = true;
        }
        // SQLite has no boolean type, so isFinish is stored as an integer: true binds 1 and false
        // binds 0.
        if (receiveResourcesEntity.isFinish()) {
            $jacocoInit[13] = true;
            finishFlag = 1;
        } else {
            finishFlag = 0;
            $jacocoInit[14] = true;
        }
        $jacocoInit[15] = true;
        supportSQLiteStatement.bindLong(6, finishFlag);
        $jacocoInit[16] = true;
        if (receiveResourcesEntity.getName() == null) {
            $jacocoInit[17] = true;
            supportSQLiteStatement.bindNull(7);
            $jacocoInit[18] = true;
        } else {
            supportSQLiteStatement.bindString(7, receiveResourcesEntity.getName());
            $jacocoInit[19] = true;
        }
        if (receiveResourcesEntity.getNumber() == null) {
            $jacocoInit[20] = true;
            supportSQLiteStatement.bindNull(8);
            $jacocoInit[21] = true;
        } else {
            supportSQLiteStatement.bindString(8, receiveResourcesEntity.getNumber());
            $jacocoInit[22] = true;
        }
        $jacocoInit[23] = true;
    }

    // Lazily fetches the coverage probe array for this class.
    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        // The array has 25 slots, and bind sets indexes up to 23. Any added probe index must stay
        // below 25.
        boolean[] probes = Offline.getProbes(6279231729073237143L, "com/mobile/fonetool/db/RecordDao_Impl$3", 25);
        $jacocoData = probes;
        return probes;
    }
}
