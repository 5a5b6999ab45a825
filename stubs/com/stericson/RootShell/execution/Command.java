// Stand-in for com.stericson.RootShell.execution.Command (RootShell library not served): shell command lines
// with the callbacks Shell.runCommand makes: each output line, then the exit code. The callbacks come on the
// thread that built the command when it has a Looper, else on the shell's thread.
package com.stericson.RootShell.execution;

import android.os.Handler;
import android.os.Looper;

public class Command {

    final int id;
    final String[] command;
    private final Handler mHandler = Looper.myLooper() != null ? new Handler(Looper.myLooper()) : null;

    public Command(int id, String... command) {
        this.id = id;
        this.command = command;
    }

    public void commandOutput(int id, String line) {
    }

    public void commandCompleted(int id, int exitcode) {
    }

    void post(Runnable r) {
        if (mHandler != null) {
            mHandler.post(r);
        } else {
            r.run();
        }
    }
}
