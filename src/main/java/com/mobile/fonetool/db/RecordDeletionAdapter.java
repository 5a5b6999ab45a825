/*
 * Deletes one Record row by primary key through Room's EntityDeletionOrUpdateAdapter, which
 * prepares the SQL from createQuery and calls bind for each entity passed to it before executing
 * the statement. Only the id is bound, so no other field of the Record affects which row is
 * removed.
 */
package com.mobile.fonetool.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.fonetool.model.Record;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class RecordDeletionAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * Coverage probes from the JaCoCo offline runtime; $jacocoInit fills this on first use, and
     * each method sets its entries as it runs.
     */
    private static transient boolean[] $jacocoData;
    final RecordDao_Impl recordDao;

    RecordDeletionAdapter(final RecordDao_Impl recordDao, RoomDatabase roomDatabase) {
        super(roomDatabase);
        boolean[] probes = $jacocoInit();
        this.recordDao = recordDao;
        probes[0] = true;
    }

    @Override
    public String createQuery() {
        $jacocoInit()[1] = true;
        return "DELETE FROM `Record` WHERE `id` = ?";
    }

    public void bind(SupportSQLiteStatement supportSQLiteStatement, Record record) {
        boolean[] probes = $jacocoInit();
        supportSQLiteStatement.bindLong(1, record.getId());
        probes[2] = true;
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        boolean[] probes = $jacocoInit();
        // Room calls this untyped overload, and the cast throws ClassCastException for any object
        // that is not a Record.
        bind(supportSQLiteStatement, (Record) obj);
        probes[3] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(333259949383210674L, "com/mobile/fonetool/db/RecordDao_Impl$7", 4);
            $jacocoData = probes;
        }
        return probes;
    }
}
