/*
 * Passes a whole List to handleMultiple on the object returned by access$900, all inside one
 * transaction on the handle from access$000, and yields Unit. Either every element's change is
 * committed together or, if handleMultiple throws, none is, because the success mark is set only
 * after it returns.
 */
package com.mobile.fonetool.db;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class HandleRecordsCallable implements Callable<Unit> {
    private static transient boolean[] $jacocoData;
    final RecordDao_Impl dao;
    final List records;

    HandleRecordsCallable(RecordDao_Impl __db, List list) {
        boolean[] $jacocoInit = $jacocoInit();
        this.dao = __db;
        this.records = list;
        $jacocoInit[0] = true;
    }

    public Unit call() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        RecordDao_Impl.access$000(this.dao).beginTransaction();
        Unit INSTANCE;
        try {
            $jacocoInit[1] = true;
            RecordDao_Impl.access$900(this.dao).handleMultiple(this.records);
            $jacocoInit[2] = true;
            RecordDao_Impl.access$000(this.dao).setTransactionSuccessful();
            INSTANCE = Unit.INSTANCE;
        } catch (Throwable e) {
            // Ending without setTransactionSuccessful rolls the whole batch back; the exception is
            // then rethrown unchanged to the caller of call.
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
            probes = Offline.getProbes(-8587183982289468351L, "com/mobile/fonetool/db/RecordDao_Impl$22", 7);
            $jacocoData = probes;
        }
        return probes;
    }
}
