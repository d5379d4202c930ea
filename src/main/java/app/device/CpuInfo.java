/*
 * Describes the CPU for analytics: model name and core count parsed from /proc/cpuinfo, cpu0's
 * maximum and minimum frequency from sysfs, and the supported ABI list. Each is returned as a
 * display string, with a Chinese "unknown" label when data is missing. loadCpuInfo fills two
 * static fields that getCpuModel and getCoreCount share, and it skips the file only once both hold
 * values. Each IfAllowed variant returns its unknown label, or an empty string for ABIs, unless
 * the AnalyticsControl enables C_HARDWARE_ACCESSORIES.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import analytics3.AnalyticsControl;
import com.renvozo.library.analytics.base.content.PrivacyControl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

public final class CpuInfo {
    /**
     * Prints one decimal digit plus a literal "GHz" suffix; US symbols fix the decimal point.
     */
    private static final DecimalFormat frequencyFormat = new DecimalFormat("0.0GHz", new DecimalFormatSymbols(Locale.US));
    private static String cpuModel = null;
    /**
     * Holds the count followed by the character for cores, e.g. "8核". It stays null until a
     * positive count is found.
     */
    private static String coreCount = null;
    /**
     * The file is read again on every call until both fields are non-empty. For example, a file
     * with no processor lines is parsed on each call.
     */
    private static void loadCpuInfo(Context ctx) {
        if (!TextUtils.isEmpty(cpuModel) && !TextUtils.isEmpty(coreCount)) {
            return;
        }

        BufferedReader reader = null;
        InputStreamReader inputStreamReader = null;

        FileInputStream fileInputStream = null;
        try {
            File file = new File("/proc/cpuinfo");
            if (!file.exists()) {
                return;
            }

            fileInputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
            reader = new BufferedReader(inputStreamReader);
            String line = reader.readLine();
            String firstLine = null;
            String modelName = null;

            int coreNum = 0;

            while (line != null) {
                if (firstLine == null) {
                    firstLine = line;
                }

                // Each line starting with "processor" adds one to the count.
                if (line.startsWith("processor")) {
                    coreNum++;
                } else if (line.startsWith("Hardware")) {
                    // Splits at the first colon followed by whitespace, so "Hardware\t: ABC123"
                    // yields "ABC123", and a later Hardware line replaces an earlier one. A line
                    // without such a separator makes names[1] throw, which lands in the catch
                    // below.
                    String[] names = line.split(":\\s+", 2);
                    String name = names[1];
                    if (name != null && name.length() > 0) {
                        modelName = name;
                    }
                }
                line = reader.readLine();
            }

            // Fallback order: Build.BOARD first, then the first line's value after the colon,
            // used only when no board name is available.
            if (TextUtils.isEmpty(modelName)) {
                String board = Build.BOARD;
                if (board != null && board.length() > 0) {
                    modelName = Build.BOARD;
                }
                if (TextUtils.isEmpty(modelName) && firstLine != null && firstLine.length() > 0) {
                    String[] names = firstLine.split(":\\s+", 2);
                    modelName = names[1];
                }
            }

            // The model is assigned even when null, while coreCount is set only for a positive
            // count.
            cpuModel = modelName;
            if (coreNum > 0) {
                coreCount = coreNum + "核";
            }
        } catch (Throwable e) {
            // On any error the board name becomes the model and the count becomes the unknown
            // label, but only when the board is non-empty. That fills both fields, so later calls
            // stop reading the file.
            String board = Build.BOARD;
            if (board != null && board.length() > 0) {
                cpuModel = Build.BOARD;
                coreCount = "未知数目";
            }
        } finally {
            CloseUtil.closeQuietly(reader, inputStreamReader, fileInputStream);
        }

    }

    /**
     * Formats the ABI array in the platform's order, e.g. "[arm64-v8a, armeabi-v7a]".
     */
    public static String getAbiList() {
        return Arrays.toString(Build.SUPPORTED_ABIS);
    }

    public static String getAbiListIfAllowed(AnalyticsControl control) {
        if (control != null) {
            if (control.isPrivacyControlEnabled(PrivacyControl.C_HARDWARE_ACCESSORIES)) {
                return getAbiList();
            }
        }

        return "";
    }

    /**
     * cpufreq reports kHz, so dividing by 1,000,000 gives GHz: 2841600 becomes 2.8416 and prints
     * "2.8GHz". A missing file, or a first line that is unreadable or not a number, gives the
     * unknown-frequency label. Only cpu0 is read.
     */
    public static String getMaxFrequency(Context ctx) {
        BufferedReader reader = null;
        InputStreamReader inputStreamReader = null;

        FileInputStream fileInputStream = null;
        try {
            File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            if (!file.exists()) {
                return "未知频率";
            }

            fileInputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
            reader = new BufferedReader(inputStreamReader);
            long freq = Long.parseLong(reader.readLine());
            return frequencyFormat.format(freq / 1000000.0);
        } catch (Exception e) {
            // ignore
        } finally {
            CloseUtil.closeQuietly(reader, inputStreamReader, fileInputStream);
        }
        return "未知频率";
    }

    public static String getMaxFrequencyIfAllowed(Context ctx, AnalyticsControl control) {
        if (control != null) {
            if (control.isPrivacyControlEnabled(PrivacyControl.C_HARDWARE_ACCESSORIES)) {
                return getMaxFrequency(ctx);
            }
        }

        return "未知频率";
    }

    /**
     * Parses the minimum-frequency file the same way as getMaxFrequency, e.g. 300000 gives
     * "0.3GHz".
     */
    public static String getMinFrequency(Context ctx) {
        BufferedReader reader = null;
        InputStreamReader inputStreamReader = null;

        FileInputStream fileInputStream = null;
        try {
            File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
            if (!file.exists()) {
                return "未知频率";
            }

            fileInputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
            reader = new BufferedReader(inputStreamReader);
            long minFreq = Long.parseLong(reader.readLine());
            return frequencyFormat.format(minFreq / 1000000.0);
        } catch (Exception e) {
            // ignore
        } finally {
            CloseUtil.closeQuietly(reader, inputStreamReader, fileInputStream);
        }
        return "未知频率";
    }

    public static String getMinFrequencyIfAllowed(Context ctx, AnalyticsControl control) {
        if (control != null) {
            if (control.isPrivacyControlEnabled(PrivacyControl.C_HARDWARE_ACCESSORIES)) {
                return getMinFrequency(ctx);
            }
        }

        return "未知频率";
    }

    /**
     * Runs the lazy parse, then substitutes the unknown-model label for a null or empty model.
     */
    public static String getCpuModel(Context ctx) {
        loadCpuInfo(ctx);

        boolean invalid = TextUtils.isEmpty(cpuModel);
        return invalid ? "未知型号" : cpuModel;
    }

    public static String getCpuModelIfAllowed(Context ctx, AnalyticsControl control) {
        if (control != null) {
            if (control.isPrivacyControlEnabled(PrivacyControl.C_HARDWARE_ACCESSORIES)) {
                return getCpuModel(ctx);
            }
        }

        return "未知型号";
    }

    /**
     * Runs the lazy parse, then substitutes the unknown-count label when no positive count was
     * recorded.
     */
    public static String getCoreCount(Context ctx) {
        loadCpuInfo(ctx);

        boolean invalid = TextUtils.isEmpty(coreCount);
        return invalid ? "未知数目" : coreCount;
    }

    public static String getCoreCountIfAllowed(Context ctx, AnalyticsControl control) {
        if (control != null) {
            if (control.isPrivacyControlEnabled(PrivacyControl.C_HARDWARE_ACCESSORIES)) {
                return getCoreCount(ctx);
            }
        }

        return "未知数目";
    }
}
