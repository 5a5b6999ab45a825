/*
 * Writes every column of a Record back to the row with the same id, using Room's
 * EntityDeletionOrUpdateAdapter, which prepares createQuery's SQL and calls bind for each entity
 * before executing it. bind must fill eleven placeholders in the order the SQL lists them: ten SET
 * columns first, then the id again for the WHERE clause.
 */
package com.mobile.fonetool.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.fonetool.model.Record;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class RecordUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    private static transient boolean[] $jacocoData;
    final RecordDao_Impl recordDao;

    RecordUpdateAdapter(final RecordDao_Impl recordDao, RoomDatabase roomDatabase) {
        super(roomDatabase);
        boolean[] probes = $jacocoInit();
        this.recordDao = recordDao;
        probes[0] = true;
    }

    @Override
    public String createQuery() {
        $jacocoInit()[1] = true;
        // OR REPLACE means that if the new values clash with a unique constraint held by another
        // row, SQLite deletes that other row instead of failing the update. Because id is also
        // SET, the same value goes to placeholders 1 and 11, so the row keeps its id.
        return "UPDATE OR REPLACE `Record` SET `id` = ?,`size` = ?,`date` = ?,`path` = ?,`recordName` = ?,`isDirectory` = ?,`taskId` = ?,`state` = ?,`duration` = ?,`type` = ? WHERE `id` = ?";
    }

    public void bind(SupportSQLiteStatement supportSQLiteStatement, Record record) {
        boolean[] probes = $jacocoInit();
        supportSQLiteStatement.bindLong(1, record.getId());
        probes[2] = true;
        supportSQLiteStatement.bindLong(2, record.getSize());
        probes[3] = true;
        supportSQLiteStatement.bindLong(3, record.getDate());
        probes[4] = true;
        // Null text fields are bound with bindNull and stored as SQL NULL instead of being passed
        // to bindString.
        if (record.getPath() == null) {
            probes[5] = true;
            supportSQLiteStatement.bindNull(4);
            probes[6] = true;
        } else {
            supportSQLiteStatement.bindString(4, record.getPath());
            probes[7] = true;
        }
        if (record.getRecordName() == null) {
            probes[8] = true;
            supportSQLiteStatement.bindNull(5);
            probes[9] = true;
        } else {
            supportSQLiteStatement.bindString(5, record.getRecordName());
            probes[10] = true;
        }
        // SQLite has no boolean type, so the flag is stored as 0/1
        int isDirectory;
        if (record.isDirectory()) {
            probes[11] = true;
            isDirectory = 1;
        } else {
            isDirectory = 0;
            probes[12] = true;
        }
        probes[13] = true;
        supportSQLiteStatement.bindLong(6, isDirectory);
        probes[14] = true;
        supportSQLiteStatement.bindLong(7, record.getTaskId());
        probes[15] = true;
        supportSQLiteStatement.bindLong(8, record.getState());
        probes[16] = true;
        supportSQLiteStatement.bindLong(9, record.getDuration());
        probes[17] = true;
        supportSQLiteStatement.bindLong(10, record.getType());
        probes[18] = true;
        // Placeholder 11 is the WHERE id, so the update targets the row whose id this Record
        // carries; if no row has that id, nothing changes.
        supportSQLiteStatement.bindLong(11, record.getId());
        probes[19] = true;
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        boolean[] probes = $jacocoInit();
        // This is the untyped entry point that Room calls; passing any type other than Record
        // throws ClassCastException at the cast.
        bind(supportSQLiteStatement, (Record) obj);
        probes[20] = true;
    }

    /**
     * Fetches this class's probe array from the JaCoCo runtime on first use and caches it in
     * $jacocoData for the other methods to mark.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-9012659423652649014L, "com/mobile/fonetool/db/RecordDao_Impl$9", 21);
            $jacocoData = probes;
        }
        return probes;
    }
}
