/*
 * Inserts one TaskRecord inside a database transaction as a Callable and returns the row id that
 * insertAndReturnId reports, boxed as a Long; call forwards to call_2. The insert is committed
 * only when setTransactionSuccessful is reached.
 */
package com.mobile.fonetool.db;

import com.mobile.fonetool.model.TaskRecord;

import java.util.concurrent.Callable;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class RecordDao_Impl$14 implements Callable {

    final RecordDao_Impl this$0;
    final TaskRecord val$taskRecord;
    private static transient boolean[] $jacocoData;

    RecordDao_Impl$14(final RecordDao_Impl recordDao_Impl, final TaskRecord taskRecord) {
        boolean[] $jacocoInit = $jacocoInit();
        this.this$0 = recordDao_Impl;
        this.val$taskRecord = taskRecord;
        $jacocoInit[0] = true;
    }

    public Long call_2() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        // Beginning the transaction before the try means a failure to start skips endTransaction.
        RecordDao_Impl.access$000(this.this$0).beginTransaction();
        Long result;
        try {
            $jacocoInit[1] = true;
            long id = RecordDao_Impl.access$200(this.this$0).insertAndReturnId(this.val$taskRecord);
            $jacocoInit[2] = true;
            // result holds the id until endTransaction below has finished; if that call throws, no
            // id is returned.
            RecordDao_Impl.access$000(this.this$0).setTransactionSuccessful();
            $jacocoInit[3] = true;
            result = id;
        } catch (Throwable e) {
            // On any throwable the transaction ends without the success mark, rolling the insert
            // back, and the throwable is rethrown as it was.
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
            boolean[] probes = Offline.getProbes(9145785696058448043L, "com/mobile/fonetool/db/RecordDao_Impl$14", 8);
            $jacocoData = probes;
            return probes;
        }
        return data;
    }
}
