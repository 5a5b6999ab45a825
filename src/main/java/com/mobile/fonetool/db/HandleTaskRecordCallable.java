/*
 * Runs handle for one TaskRecord on the object returned by access$800, inside a transaction on the
 * database handle returned by access$000, and yields Unit. The transaction starts outside the try,
 * so a failing beginTransaction never reaches endTransaction. Inside the try, the success mark is
 * set only once handle returns.
 */
package com.mobile.fonetool.db;

import com.mobile.fonetool.model.TaskRecord;

import java.util.concurrent.Callable;

import kotlin.Unit;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class HandleTaskRecordCallable implements Callable<Unit> {
    private static transient boolean[] $jacocoData;
    final RecordDao_Impl dao;
    final TaskRecord taskRecord;

    HandleTaskRecordCallable(RecordDao_Impl __db, TaskRecord taskRecord) {
        boolean[] $jacocoInit = $jacocoInit();
        this.dao = __db;
        this.taskRecord = taskRecord;
        $jacocoInit[0] = true;
    }

    public Unit call() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        RecordDao_Impl.access$000(this.dao).beginTransaction();
        Unit INSTANCE;
        try {
            $jacocoInit[1] = true;
            RecordDao_Impl.access$800(this.dao).handle(this.taskRecord);
            $jacocoInit[2] = true;
            RecordDao_Impl.access$000(this.dao).setTransactionSuccessful();
            INSTANCE = Unit.INSTANCE;
        } catch (Throwable e) {
            // Ending here without the success mark rolls back whatever handle did before it threw;
            // the exception is then rethrown.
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
            probes = Offline.getProbes(-6185163870542797975L, "com/mobile/fonetool/db/RecordDao_Impl$21", 7);
            $jacocoData = probes;
        }
        return probes;
    }
}
