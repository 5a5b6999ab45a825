/*
 * Runs a prepared Room query on the enclosing RecordDao_Impl's database and returns the first
 * column of the first row as a Long, or null. call() delegates to queryId(), which reads at most
 * one value and then closes the cursor and releases the statement, also when reading throws.
 */
package com.mobile.fonetool.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

/**
 * Callable yielding a single nullable Long from the statement it was built with.
 */
class RecordDao_Impl$34 implements Callable<Long> {
    /**
     * Query expected to yield its value in column 0; released after each run.
     */
    final RoomSQLiteQuery val$_statement;
    final RecordDao_Impl this$0;
    private static transient /* synthetic */ boolean[] $jacocoData;

    RecordDao_Impl$34(final RecordDao_Impl this$0, final RoomSQLiteQuery val$_statement) {
        final boolean[] $jacocoInit = $jacocoInit();
        this.this$0 = this$0;
        this.val$_statement = val$_statement;
        $jacocoInit[0] = true;
    }

    @Override
    public Long call() throws Exception {
        final boolean[] $jacocoInit = $jacocoInit();
        final Long queryId = this.queryId();
        $jacocoInit[11] = true;
        return queryId;
    }

    /**
     * Reads by position, not by name: column 0 of the first row. No rows gives null, a NULL value
     * gives null, and a stored 42 gives Long 42; any further rows or columns are ignored.
     */
    public Long queryId() throws Exception {
        final boolean[] $jacocoInit = $jacocoInit();
        final Cursor cursor = DBUtil.query(RecordDao_Impl.access$000(this.this$0), this.val$_statement, false, null);
        Long result;
        try {
            $jacocoInit[1] = true;
            // moveToFirst() returns false on an empty result, which selects the null branch below.
            if (cursor.moveToFirst()) {
                $jacocoInit[2] = true;
                if (cursor.isNull(0)) {
                    result = null;
                    $jacocoInit[3] = true;
                }
                else {
                    result = cursor.getLong(0);
                    $jacocoInit[4] = true;
                }
            }
            else {
                $jacocoInit[5] = true;
                result = null;
            }
        }
        catch (final Throwable e) {
            cursor.close();
            $jacocoInit[9] = true;
            this.val$_statement.release();
            $jacocoInit[10] = true;
            throw e;
        }
        // Normal exit closes the cursor, releases the statement and returns the value, which may
        // be null.
        $jacocoInit[6] = true;
        cursor.close();
        $jacocoInit[7] = true;
        this.val$_statement.release();
        $jacocoInit[8] = true;
        return result;
    }

    /**
     * Caches this class's 12 probe flags, indexes 0 to 11, after the first Offline.getProbes call.
     */
    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] $jacocoData = RecordDao_Impl$34.$jacocoData;
        if ($jacocoData == null) {
            $jacocoData = (RecordDao_Impl$34.$jacocoData = Offline.getProbes(8260397920912963260L, "com/mobile/fonetool/db/RecordDao_Impl$34", 12));
        }
        return $jacocoData;
    }
}
