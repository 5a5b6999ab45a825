/*
 * Runs the insert of one Record inside a database transaction as a Callable and returns Unit on
 * success; call forwards to call_2, which does the work. The insert is committed only if every
 * step up to setTransactionSuccessful completes.
 */
package com.mobile.fonetool.db;

import com.mobile.fonetool.model.Record;

import java.util.concurrent.Callable;

import kotlin.Unit;

import org.jacoco.agent.rt.internal_1f1cc91.Offline;

class RecordDao_Impl$12 implements Callable {

    final RecordDao_Impl this$0;
    final Record val$record;
    private static transient boolean[] $jacocoData;

    RecordDao_Impl$12(final RecordDao_Impl recordDao_Impl, final Record record) {
        boolean[] $jacocoInit = $jacocoInit();
        this.this$0 = recordDao_Impl;
        this.val$record = record;
        $jacocoInit[0] = true;
    }

    public Unit call_2() throws Exception {
        boolean[] $jacocoInit = $jacocoInit();
        // beginTransaction sits before the try, so if it throws, endTransaction is not called.
        RecordDao_Impl.access$000(this.this$0).beginTransaction();
        Unit unit;
        try {
            $jacocoInit[1] = true;
            RecordDao_Impl.access$100(this.this$0).insert(this.val$record);
            $jacocoInit[2] = true;
            // Marking success is the last step in the try; endTransaction below then commits,
            // while any throw before it reaches the catch, where endTransaction ends the
            // transaction unmarked and the insert is rolled back.
            RecordDao_Impl.access$000(this.this$0).setTransactionSuccessful();
            unit = Unit.INSTANCE;
        } catch (Throwable e) {
            // The original throwable is rethrown unchanged once the transaction is closed.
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
            boolean[] probes = Offline.getProbes(-5719315752687717885L, "com/mobile/fonetool/db/RecordDao_Impl$12", 7);
            $jacocoData = probes;
            return probes;
        }
        return data;
    }
}
