/*
 * Runs the insert of one TaskResource inside a database transaction as a Callable and returns Unit
 * on success; call forwards to call_2. The row is committed only when setTransactionSuccessful has
 * run before endTransaction.
 */
package com.mobile.fonetool.db;

import com.mobile.fonetool.model.TaskResource;

import java.util.concurrent.Callable;

import kotlin.Unit;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class RecordDao_Impl$17 implements Callable {

    final RecordDao_Impl this$0;
    final TaskResource val$resource;
    private static transient boolean[] $jacocoData;

    RecordDao_Impl$17(final RecordDao_Impl recordDao_Impl, final TaskResource taskResource) {
        boolean[] $jacocoInit = $jacocoInit();
        this.this$0 = recordDao_Impl;
        this.val$resource = taskResource;
        $jacocoInit[0] = true;
    }

    public Unit call_2() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        // beginTransaction is outside the try, so if it throws, endTransaction is not called.
        RecordDao_Impl.access$000(this.this$0).beginTransaction();
        Unit unit;
        try {
            $jacocoInit[1] = true;
            RecordDao_Impl.access$500(this.this$0).insert(this.val$resource);
            $jacocoInit[2] = true;
            // Success is marked only after the insert returns; a throw before this line leaves the
            // transaction unmarked, so endTransaction rolls it back.
            RecordDao_Impl.access$000(this.this$0).setTransactionSuccessful();
            unit = Unit.INSTANCE;
        } catch (Throwable e) {
            // The transaction is closed before the original throwable is rethrown unchanged.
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
            boolean[] probes = Offline.getProbes(-6960401833059371969L, "com/mobile/fonetool/db/RecordDao_Impl$17", 7);
            $jacocoData = probes;
            return probes;
        }
        return data;
    }
}
