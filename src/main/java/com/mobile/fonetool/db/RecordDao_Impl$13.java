/*
 * Runs the insert of a whole collection inside one database transaction as a Callable and returns
 * Unit on success; call forwards to call_2. Because all elements share the transaction, one
 * failing element rolls back every element inserted before it.
 */
package com.mobile.fonetool.db;

import java.util.Collection;
import java.util.concurrent.Callable;

import kotlin.Unit;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class RecordDao_Impl$13 implements Callable {

    final RecordDao_Impl this$0;
    final Collection val$records;
    private static transient boolean[] $jacocoData;

    RecordDao_Impl$13(final RecordDao_Impl recordDao_Impl, final Collection collection) {
        boolean[] $jacocoInit = $jacocoInit();
        this.this$0 = recordDao_Impl;
        this.val$records = collection;
        $jacocoInit[0] = true;
    }

    public Unit call_2() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        // Starting the transaction outside the try means a failure there skips endTransaction.
        RecordDao_Impl.access$000(this.this$0).beginTransaction();
        Unit unit;
        try {
            $jacocoInit[1] = true;
            RecordDao_Impl.access$100(this.this$0).insert(this.val$records);
            $jacocoInit[2] = true;
            // Success is marked only after every element was inserted; endTransaction below then
            // commits.
            RecordDao_Impl.access$000(this.this$0).setTransactionSuccessful();
            unit = Unit.INSTANCE;
        } catch (Throwable e) {
            // On any throwable the transaction ends unmarked, so nothing is committed, and the
            // original throwable is rethrown unchanged.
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
            boolean[] probes = Offline.getProbes(-4678601167697945084L, "com/mobile/fonetool/db/RecordDao_Impl$13", 7);
            $jacocoData = probes;
            return probes;
        }
        return data;
    }
}
