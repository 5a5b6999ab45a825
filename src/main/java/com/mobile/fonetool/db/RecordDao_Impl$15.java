/*
 * Inserts a collection inside one database transaction as a Callable and returns the list of new
 * row ids from insertAndReturnIdsList; call forwards to call_2. A failure on any element rolls
 * back the whole batch, so no partial list is returned.
 */
package com.mobile.fonetool.db;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class RecordDao_Impl$15 implements Callable {

    final RecordDao_Impl this$0;
    final Collection val$records;
    private static transient boolean[] $jacocoData;

    RecordDao_Impl$15(final RecordDao_Impl recordDao_Impl, final Collection collection) {
        boolean[] $jacocoInit = $jacocoInit();
        this.this$0 = recordDao_Impl;
        this.val$records = collection;
        $jacocoInit[0] = true;
    }

    public List<Long> call_2() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        // Begun before the try, so a failure to start the transaction skips endTransaction.
        RecordDao_Impl.access$000(this.this$0).beginTransaction();
        List<Long> result;
        try {
            $jacocoInit[1] = true;
            // The list is kept in result and returned only after endTransaction below has run.
            result = RecordDao_Impl.access$300(this.this$0).insertAndReturnIdsList(this.val$records);
            $jacocoInit[2] = true;
            RecordDao_Impl.access$000(this.this$0).setTransactionSuccessful();
        } catch (Throwable e) {
            // Any throwable ends the transaction without the success mark, so no element is
            // committed, and is rethrown unchanged.
            RecordDao_Impl.access$000(this.this$0).endTransaction();
            $jacocoInit[5] = true;
            throw e;
        }
        $jacocoInit[3] = true;
        RecordDao_Impl.access$000(this.this$0).endTransaction();
        $jacocoInit[4] = true;
        return result;
    }

    @Override
    public Object call() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        List<Long> call = call_2();
        $jacocoInit[6] = true;
        return call;
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data == null) {
            boolean[] probes = Offline.getProbes(1140833514255974431L, "com/mobile/fonetool/db/RecordDao_Impl$15", 7);
            $jacocoData = probes;
            return probes;
        }
        return data;
    }
}
