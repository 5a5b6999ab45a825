/*
 * Inserts one TaskTest inside a database transaction as a Callable and returns the row id from
 * insertAndReturnId as a Long; call forwards to call_2. The insert is committed only if every step
 * up to setTransactionSuccessful completes.
 */
package com.mobile.fonetool.db;

import com.mobile.fonetool.model.TaskTest;

import java.util.concurrent.Callable;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class RecordDao_Impl$16 implements Callable {

    final RecordDao_Impl this$0;
    final TaskTest val$test;
    private static transient boolean[] $jacocoData;

    RecordDao_Impl$16(final RecordDao_Impl recordDao_Impl, final TaskTest taskTest) {
        boolean[] $jacocoInit = $jacocoInit();
        this.this$0 = recordDao_Impl;
        this.val$test = taskTest;
        $jacocoInit[0] = true;
    }

    public Long call_2() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        // Begun before the try, so a failure to start the transaction skips endTransaction.
        RecordDao_Impl.access$000(this.this$0).beginTransaction();
        Long result;
        try {
            $jacocoInit[1] = true;
            long id = RecordDao_Impl.access$400(this.this$0).insertAndReturnId(this.val$test);
            $jacocoInit[2] = true;
            // Marking success last means a throw from the insert skips it, and endTransaction then
            // discards the row.
            RecordDao_Impl.access$000(this.this$0).setTransactionSuccessful();
            $jacocoInit[3] = true;
            result = id;
        } catch (Throwable e) {
            // The catch ends the transaction and rethrows the original throwable, so the caller
            // sees the insert's own failure.
            RecordDao_Impl.access$000(this.this$0).endTransaction();
            $jacocoInit[6] = true;
            throw e;
        }
        $jacocoInit[4] = true;
        RecordDao_Impl.access$000(this.this$0).endTransaction();
        $jacocoInit[5] = true;
        return result;
    }

    @Override
    public Object call() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        Long call = call_2();
        $jacocoInit[7] = true;
        return call;
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data == null) {
            boolean[] probes = Offline.getProbes(5650556772224130949L, "com/mobile/fonetool/db/RecordDao_Impl$16", 8);
            $jacocoData = probes;
            return probes;
        }
        return data;
    }
}
