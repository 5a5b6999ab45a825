/*
 * Passes a whole list to handleMultiple on the object from access$700 inside one database
 * transaction as a Callable, returning Unit on success; call forwards to call_2. The list is
 * handled as one unit, so a failure on any element rolls back the changes made for the others.
 */
package com.mobile.fonetool.db;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class RecordDao_Impl$19 implements Callable {

    final RecordDao_Impl this$0;
    final List val$records;
    private static transient boolean[] $jacocoData;

    RecordDao_Impl$19(final RecordDao_Impl recordDao_Impl, final List list) {
        boolean[] $jacocoInit = $jacocoInit();
        this.this$0 = recordDao_Impl;
        this.val$records = list;
        $jacocoInit[0] = true;
    }

    public Unit call_2() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        // Begun before the try, so a failure to start the transaction skips endTransaction.
        RecordDao_Impl.access$000(this.this$0).beginTransaction();
        Unit unit;
        try {
            $jacocoInit[1] = true;
            RecordDao_Impl.access$700(this.this$0).handleMultiple(this.val$records);
            $jacocoInit[2] = true;
            // Marked successful only once handleMultiple has returned; endTransaction below then
            // commits.
            RecordDao_Impl.access$000(this.this$0).setTransactionSuccessful();
            unit = Unit.INSTANCE;
        } catch (Throwable e) {
            // Any throwable ends the transaction unmarked and is rethrown unchanged, so the caller
            // sees the original failure.
            RecordDao_Impl.access$000(this.this$0).endTransaction();
            $jacocoInit[5] = true;
            throw e;
        }
        $jacocoInit[3] = true;
        RecordDao_Impl.access$000(this.this$0).endTransaction();
        $jacocoInit[4] = true;
        return unit;
    }

    @Override
    public Object call() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        Unit call = call_2();
        $jacocoInit[6] = true;
        return call;
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data == null) {
            boolean[] probes = Offline.getProbes(849762648725429956L, "com/mobile/fonetool/db/RecordDao_Impl$19", 7);
            $jacocoData = probes;
            return probes;
        }
        return data;
    }
}
