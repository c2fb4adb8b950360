// Stand-in for ffmpeg4android's LoadJNI, which no registry serves here; it runs the command with
// the machine's ffmpeg and writes its log and exit status as the app reads them.
package com.netcompss.loader;

import android.content.Context;

import com.netcompss.ffmpeg4android.CommandValidationException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * run() runs one ffmpeg command and blocks until it ends. Its output goes to workDir/vk.log, which
 * then ends with "ffmpeg4android: 0" when ffmpeg succeeded, "1" when it failed and "2" when
 * fexit stopped it.
 */
public class LoadJNI {
    private volatile Process process;
    private volatile boolean stopped;

    public void run(String[] args, String workDir, Context context) throws CommandValidationException {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
        List<String> given = args == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(args));
        if (!given.isEmpty() && "ffmpeg".equals(given.get(0))) {
            given.remove(0);
        }
        if (given.isEmpty() || given.contains(null)) {
            throw new CommandValidationException("Not an ffmpeg command: " + Arrays.toString(args));
        }
        command.addAll(given);
        File log = new File(workDir, "vk.log");
        int status;
        stopped = false;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(log).start();
            status = process.waitFor() == 0 ? 0 : stopped ? 2 : 1;
        } catch (IOException e) {
            status = 1;
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            status = 2;
        }
        try (Writer writer = new FileWriter(log, true)) {
            writer.write("\nffmpeg4android: " + status + "\n");
        } catch (IOException e) {
            throw new CommandValidationException("Cannot write " + log + ": " + e.getMessage());
        }
    }

    /** The folder fexit takes: the app's files folder, where the commands run. */
    public static String workFolder(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/";
    }

    /** Stops the command this loader is running, if any. */
    public void fexit(String workDir) {
        Process running = process;
        if (running != null && running.isAlive()) {
            stopped = true;
            running.destroy();
        }
    }
}
