/*
 * Reads total physical memory once from the first line of /proc/meminfo and caches the kilobyte
 * figure. Each call returns it in megabytes, and synchronization keeps concurrent first calls from
 * reading the file twice.
 */
package com.talralor.genme.utils;

import com.renvozo.library.util.Debug.Debug;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MemInfoUtil {

    /**
     * Kilobytes as parsed; 0 means not read yet or the read failed, so the file is read again on
     * the next call.
     */
    private static long totalMemory = 0;

    /**
     * 获取物理内存大小，单位：MB
     */
    public static synchronized long getTotalMemory() {
        if (totalMemory == 0) {
            String path = "/proc/meminfo";
            String firstLine = null;
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(path), 8);
                firstLine = reader.readLine();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (firstLine != null) {
                // Takes the text between the first ':' and the first 'k', e.g. "MemTotal:  3882228
                // kB" yields "  3882228 ", which trims and parses to 3882228.
                String num = firstLine.substring(firstLine.indexOf(':') + 1, firstLine.indexOf('k'));
                totalMemory = Integer.parseInt(num.trim());
                Debug.b(">>>total memory=" + totalMemory);
            }
        }
        // Integer division to megabytes, e.g. 3882228 / 1024 = 3791; before a successful read this
        // returns 0.
        return totalMemory / 1024;
    }
}
