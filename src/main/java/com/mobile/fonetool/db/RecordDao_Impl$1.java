/*
 * Maps one Record onto a ten-placeholder INSERT into the Record table, so the insertion adapter
 * base class can prepare the statement from createQuery and bind each entity to it. The Object
 * overload of bind casts and forwards to the typed one, which fills the values in column order. A
 * static boolean array, fetched once from the JaCoCo Offline runtime, marks which points of the
 * code have run.
 */
package com.mobile.fonetool.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.fonetool.model.Record;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class RecordDao_Impl$1 extends EntityInsertionAdapter {

    final RecordDao_Impl this$0;
    /**
     * Cached probe array, null until $jacocoInit first fills it, then shared by all instances.
     */
    private static transient boolean[] $jacocoData;

    RecordDao_Impl$1(final RecordDao_Impl recordDao_Impl, RoomDatabase database) {
        super(database);
        boolean[] $jacocoInit = $jacocoInit();
        this.this$0 = recordDao_Impl;
        $jacocoInit[0] = true;
    }

    @Override
    public String createQuery() {
        $jacocoInit()[1] = true;
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid. Any other id
        // is kept, and OR ABORT, the policy RecordDao.insert declares, throws when a row already
        // has it. For example, id 0 adds a new row, while a second id 7 fails.
        return "INSERT OR ABORT INTO `Record` (`id`,`size`,`date`,`path`,`recordName`,`isDirectory`,`taskId`,`state`,`duration`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Object record) {
        boolean[] $jacocoInit = $jacocoInit();
        // An argument that is not a Record fails here with ClassCastException.
        bind(stmt, (Record) record);
        $jacocoInit[19] = true;
    }

    /**
     * Indices are 1-based and must match the column order in createQuery; swapping either side
     * stores values in the wrong columns without any error.
     */
    public void bind(SupportSQLiteStatement stmt, Record value) {
        boolean[] $jacocoInit = $jacocoInit();
        stmt.bindLong(1, value.getId());
        $jacocoInit[2] = true;
        stmt.bindLong(2, value.getSize());
        $jacocoInit[3] = true;
        stmt.bindLong(3, value.getDate());
        $jacocoInit[4] = true;
        // Only path and recordName are null-checked; a null one is stored as SQL NULL.
        if (value.getPath() == null) {
            $jacocoInit[5] = true;
            stmt.bindNull(4);
            $jacocoInit[6] = true;
        } else {
            stmt.bindString(4, value.getPath());
            $jacocoInit[7] = true;
        }
        if (value.getRecordName() == null) {
            $jacocoInit[8] = true;
            stmt.bindNull(5);
            $jacocoInit[9] = true;
        } else {
            stmt.bindString(5, value.getRecordName());
            $jacocoInit[10] = true;
        }
        int _tmp;
        // SQLite has no boolean type, so true binds 1 and false binds 0 to the isDirectory column.
        if (value.isDirectory()) {
            $jacocoInit[11] = true;
            _tmp = 1;
        } else {
            _tmp = 0;
            $jacocoInit[12] = true;
        }
        $jacocoInit[13] = true;
        stmt.bindLong(6, _tmp);
        $jacocoInit[14] = true;
        stmt.bindLong(7, value.getTaskId());
        $jacocoInit[15] = true;
        stmt.bindLong(8, value.getState());
        $jacocoInit[16] = true;
        stmt.bindLong(9, value.getDuration());
        $jacocoInit[17] = true;
        stmt.bindLong(10, value.getType());
        $jacocoInit[18] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data == null) {
            // The length 20 covers probe indices 0 to 19 used in this class; getProbes is asked
            // only while the cached field is still null.
            boolean[] probes = Offline.getProbes(-7867431982350105984L, "com/mobile/fonetool/db/RecordDao_Impl$1", 20);
            $jacocoData = probes;
            return probes;
        }
        return data;
    }
}
