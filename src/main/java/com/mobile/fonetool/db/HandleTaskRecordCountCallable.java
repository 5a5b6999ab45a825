/*
 * Calls handle for one TaskRecord on the object returned by access$1000 inside a transaction on
 * the access$000 handle, and returns the int it gives back, boxed as an Integer. The transaction
 * commits only when handle returns normally; on an exception it is ended without the success mark,
 * rolled back, and the exception propagates instead of a count.
 */
package com.mobile.fonetool.db;

import com.mobile.fonetool.model.TaskRecord;

import java.util.concurrent.Callable;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class HandleTaskRecordCountCallable implements Callable<Integer> {
    private static transient boolean[] $jacocoData;
    final RecordDao_Impl dao;
    final TaskRecord taskRecord;

    HandleTaskRecordCountCallable(RecordDao_Impl __db, TaskRecord taskRecord) {
        boolean[] $jacocoInit = $jacocoInit();
        this.dao = __db;
        this.taskRecord = taskRecord;
        $jacocoInit[0] = true;
    }

    public Integer call() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        // Starts at 0 and takes handle's int once, so a return of 1 yields Integer 1 and a return
        // of 0 yields Integer 0.
        int _total = 0;
        $jacocoInit[1] = true;
        RecordDao_Impl.access$000(this.dao).beginTransaction();
        Integer result;
        try {
            $jacocoInit[2] = true;
            _total += RecordDao_Impl.access$1000(this.dao).handle(this.taskRecord);
            $jacocoInit[3] = true;
            RecordDao_Impl.access$000(this.dao).setTransactionSuccessful();
            $jacocoInit[4] = true;
            result = Integer.valueOf(_total);
        } catch (Throwable e) {
            RecordDao_Impl.access$000(this.dao).endTransaction();
            $jacocoInit[7] = true;
            throw e;
        }
        $jacocoInit[5] = true;
        RecordDao_Impl.access$000(this.dao).endTransaction();
        $jacocoInit[6] = true;
        return result;
    }

    // Lazily fetches this class's coverage probe array.
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(2773262845433414251L, "com/mobile/fonetool/db/RecordDao_Impl$24", 9);
            $jacocoData = probes;
        }
        return probes;
    }
}
