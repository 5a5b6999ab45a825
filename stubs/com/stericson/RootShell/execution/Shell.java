// Stand-in for com.stericson.RootShell.execution.Shell (RootShell library not served): runCommand runs a
// Command's lines in a plain (not root) sh on its own thread, stderr merged into the output.
package com.stericson.RootShell.execution;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Shell {

    public static Command runCommand(Command command) throws IOException {
        Process process = new ProcessBuilder("sh", "-c", String.join("\n", command.command))
                .redirectErrorStream(true).start();
        new Thread(() -> {
            int exit = -1;
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = out.readLine()) != null) {
                    String l = line;
                    command.post(() -> command.commandOutput(command.id, l));
                }
                exit = process.waitFor();
            } catch (IOException | InterruptedException ignored) {
                process.destroy();
            }
            int code = exit;
            command.post(() -> command.commandCompleted(command.id, code));
        }, "RootShell").start();
        return command;
    }
}
