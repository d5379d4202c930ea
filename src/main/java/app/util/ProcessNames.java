/*
 * Returns the name of the current process and caches it in a static field, so the lookup runs only
 * while that field is still null. From API 28 it asks Application; on older releases it reads the
 * first line of /proc/<pid>/cmdline and caches the pid too.
 */
package app.util;

import android.app.Application;
import android.os.Build;
import android.os.StrictMode;

import validation.CmdlineValidator;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ProcessNames {
    private static String processName;
    private static int processId;

    public static String getProcessName() {
        int i;
        if (processName == null) {
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName();
            } else {
                // Before API 28 the name is read from /proc/<pid>/cmdline.
                String cmdLine = null;
                if (processId == 0) {
                    i = android.os.Process.myPid();
                    processId = i;
                } else {
                    i = processId;
                }
                // With no positive pid, cmdLine stays null, processName stays null, and the next
                // call tries again.
                if (i > 0) {
                    BufferedReader reader = null;
                    try {
                        String path = "/proc/" + i + "/cmdline";
                        // The relaxed disk-read policy covers only opening the file; readLine runs
                        // after the old policy is restored.
                        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
                        try {
                            reader = new BufferedReader(new FileReader(path));
                        } finally {
                            StrictMode.setThreadPolicy(oldPolicy);
                        }
                        CmdlineValidator.validate(cmdLine = reader.readLine());
                        cmdLine = cmdLine.trim();
                    } catch (IOException ignored) {
                    } finally {
                        // This runs on every exit path and can receive null when opening failed.
                        DownloadListener.capacity(reader);
                    }
                }
                processName = cmdLine;
            }
        }

        return processName;
    }
}
