/*
 * Gives a Collection to handleMultiple on the object returned by access$1100 inside a transaction
 * on the access$000 handle, and returns the int that handleMultiple reports as an Integer. The
 * success mark is set only after the call returns, so a thrown exception rolls the batch back and
 * yields no count.
 */
package com.mobile.fonetool.db;

import java.util.Collection;
import java.util.concurrent.Callable;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class HandleRecordsCountCallable implements Callable<Integer> {
    private static transient boolean[] $jacocoData;
    final RecordDao_Impl dao;
    final Collection resources;

    HandleRecordsCountCallable(RecordDao_Impl __db, Collection collection) {
        boolean[] $jacocoInit = $jacocoInit();
        this.dao = __db;
        this.resources = collection;
        $jacocoInit[0] = true;
    }

    public Integer call() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        // _total starts at 0 and takes one addition, so if handleMultiple returns 4 the call
        // yields Integer 4.
        int _total = 0;
        $jacocoInit[1] = true;
        RecordDao_Impl.access$000(this.dao).beginTransaction();
        Integer result;
        try {
            $jacocoInit[2] = true;
            _total += RecordDao_Impl.access$1100(this.dao).handleMultiple(this.resources);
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
        // Reached only after setTransactionSuccessful, so this end commits before the count is
        // returned.
        RecordDao_Impl.access$000(this.dao).endTransaction();
        $jacocoInit[6] = true;
        return result;
    }

    // Lazily fetches this class's coverage probe array.
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-4266863213180360518L, "com/mobile/fonetool/db/RecordDao_Impl$25", 9);
            $jacocoData = probes;
        }
        return probes;
    }
}
