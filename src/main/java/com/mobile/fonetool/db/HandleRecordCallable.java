/*
 * Runs the handle call of the object returned by access$900 on one Record inside a transaction on
 * the database handle returned by access$000, and yields Unit. The transaction is begun before the
 * try, marked successful only after handle returns, and ended on both the normal and the throwing
 * path. A failure in handle therefore ends the transaction without the success mark, and its
 * changes are rolled back.
 */
package com.mobile.fonetool.db;

import com.mobile.fonetool.model.Record;

import java.util.concurrent.Callable;

import kotlin.Unit;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class HandleRecordCallable implements Callable<Unit> {
    /**
     * Probe flags shared by every instance; loaded once by $jacocoInit and set to true as each
     * path runs.
     */
    private static transient boolean[] $jacocoData;
    final RecordDao_Impl dao;
    final Record record;

    HandleRecordCallable(RecordDao_Impl __db, Record record) {
        boolean[] $jacocoInit = $jacocoInit();
        this.dao = __db;
        this.record = record;
        $jacocoInit[0] = true;
    }

    public Unit call() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        RecordDao_Impl.access$000(this.dao).beginTransaction();
        Unit INSTANCE;
        try {
            $jacocoInit[1] = true;
            RecordDao_Impl.access$900(this.dao).handle(this.record);
            $jacocoInit[2] = true;
            RecordDao_Impl.access$000(this.dao).setTransactionSuccessful();
            INSTANCE = Unit.INSTANCE;
        } catch (Throwable e) {
            RecordDao_Impl.access$000(this.dao).endTransaction();
            $jacocoInit[5] = true;
            throw e;
        }
        $jacocoInit[3] = true;
        RecordDao_Impl.access$000(this.dao).endTransaction();
        $jacocoInit[4] = true;
        return INSTANCE;
    }

    // Lazily fetches this class's coverage probe array.
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(3228883312801951617L, "com/mobile/fonetool/db/RecordDao_Impl$23", 7);
            $jacocoData = probes;
        }
        return probes;
    }
}
