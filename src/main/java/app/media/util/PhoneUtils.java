/*
 * Chooses a maximum bitmap size of 1080, 960 or 720 from the total memory parsed out of
 * /proc/meminfo, and logs the value and how long the lookup took.
 */
package app.media.util;

import log.EffectLog;

import com.renvozo.library.mtmediakit.utils.ObjectUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 手机相关
 */
public class PhoneUtils {
    private static final String TAG = "PhoneUtils";

    public static int getMaxBitmapSize() {
        int maxBitmapWidth;
        final long currentTimeMillis = System.currentTimeMillis();
        final double totalMemory = getTotalMemory();
        // For example, a reading of 3000000 passes only the lower threshold and gives 960, while a
        // failed read of -1 falls through to 720.
        if (totalMemory > 3.2505856E6D) {
            maxBitmapWidth = 1080;
        } else if (totalMemory > 2.2020096E6D) {
            maxBitmapWidth = 960;
        } else {
            maxBitmapWidth = 720;
        }
        EffectLog.d(TAG, "getMaxBitmapSize:" + maxBitmapWidth + ", time:" + (System.currentTimeMillis() - currentTimeMillis));
        return maxBitmapWidth;
    }

    public static long getTotalMemory() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        long totalMemory = -1;
        try {
            fileReader = new FileReader("/proc/meminfo");
            // Only the first line is read; the text between the first colon and the first 'k' is
            // trimmed and parsed, and a missing file, an I/O error or an empty file leaves -1.
            bufferedReader = new BufferedReader(fileReader, 8);
            String line = bufferedReader.readLine();
            if (line != null) {
                final String s = line.substring(line.indexOf(':') + 1, line.indexOf('k')).trim();
                totalMemory = Integer.parseInt(s);
            }
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e2) {
            e2.printStackTrace();
        } finally {
            ObjectUtils.closeQuietly(fileReader, bufferedReader);
        }
        EffectLog.d(TAG, "getTotalMemory = " + totalMemory);
        return totalMemory;
    }
}
