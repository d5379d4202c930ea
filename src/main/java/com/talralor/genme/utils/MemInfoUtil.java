package com.talralor.genme.utils;

import com.renvozo.library.util.Debug.Debug;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MemInfoUtil {

    /**
     * Cached size in kB. 0 means not read yet, so a failed read is retried on the next call.
     */
    private static long totalMemory = 0;

    /**
     * 获取物理内存大小，单位：MB
     */
    public static synchronized long getTotalMemory() {
        if (totalMemory == 0) {
            String str1 = "/proc/meminfo";
            String str2 = null;
            BufferedReader localBufferedReader = null;
            try {
                localBufferedReader = new BufferedReader(new FileReader(str1), 8);
                str2 = localBufferedReader.readLine();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (localBufferedReader != null) {
                        localBufferedReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (str2 != null) {
                // The first meminfo line reads like "MemTotal: 3817472 kB". The text between ':'
                // and 'k' is the kB count, and 3817472 / 1024 gives 3728 MB.
                String num = str2.substring(str2.indexOf(':') + 1, str2.indexOf('k'));
                totalMemory = Integer.parseInt(num.trim());
                Debug.b(">>>total memory=" + totalMemory);
            }
        }
        return totalMemory / 1024;
    }
}
