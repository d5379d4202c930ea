/*
 * Diagnostics that inspect which native libraries the app's APK files hold for the device's ABIs,
 * and whether the VM is 64-bit. Both findAPKWithLibrary overloads walk the base APK plus its
 * splits from sourceDirectories and check each ABI from supportedAbis. The void overload logs
 * matching entries. The String overload builds a report covering nativeLibraryDir contents with
 * MD5s, per-ABI matches in each APK, and the isVM64 result. isVM64 calls VMRuntime through
 * InvokeStub, whose redirect passes through TelephonyInvokeAspect.
 */
package com.renvozo.secret;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.renvozo.library.mtajx.runtime.MethodInfo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.aspect.TelephonyInvokeAspect;

public class LinkerTest {
    /**
     * A null argument is a no-op; close errors are printed and swallowed.
     */
    private static void closeSilently(Closeable c) {
        if (c == null) {
            return ;
        }

        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upper bound on attempts to open each APK as a zip before it is skipped.
     */
    private static final int MAX_TRIES = 30;
    public static void findAPKWithLibrary(Context context) {
        String[] sourceDirs = sourceDirectories(context);
        ZipFile zipFile = null;

        for (String sourceDir : sourceDirs) {
            // The counter is reset for each directory. A successful open breaks out at once, while
            // each failure prints a stack trace and retries immediately with no delay.
            int maxTries = MAX_TRIES;
            while (maxTries-- > 0) {
                try {
                    // Logged on every attempt, so a directory that never opens is logged up to 30
                    // times.
                    Log.e("LinkerTest", "sourceDir = " + sourceDir);
                    zipFile = new ZipFile(new File(sourceDir), ZipFile.OPEN_READ);
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // After 30 failed opens zipFile is still null, because it is cleared after each opened
            // directory, and that directory is skipped.
            if (zipFile == null) {
                continue;
            }

            String[] librarySourceDirs = supportedAbis();
            for (String librarySourceDir : librarySourceDirs) {
                // Builds the per-ABI folder prefix, for example "lib/arm64-v8a/" with Android's
                // '/' separator.
                String libraryDir = "lib" + File.separatorChar + librarySourceDir + File.separatorChar;

                // A fresh enumeration is taken for each ABI, so the whole archive is scanned once
                // per ABI.
                Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
                while (enumeration.hasMoreElements()) {
                    ZipEntry entry = enumeration.nextElement();
                    String entryName = entry.getName();
                    if (entryName.startsWith(libraryDir)) {
                        Log.e("LinkerTest", entry.getName() + "");
                    }
                }
            }
            closeSilently(zipFile);
            // Clearing the field makes the null check for the next directory reflect only that
            // directory's own open attempts.
            zipFile = null;
        }
    }

    /**
     * Reflectively calls VMRuntime.getRuntime() and then is64Bit() on the result. Any throwable, a
     * null runtime or a non-Boolean result yields false.
     */
    public static boolean isVM64() {
        try {
            Class vmRuntime = Class.forName("dalvik.system.VMRuntime");

            Method getRuntime = vmRuntime.getDeclaredMethod("getRuntime");
            // Receiver is null because getRuntime is static, and its argument list is empty.
            MethodInfo getRuntimeInfo = new MethodInfo(new Object[]{null, new Object[0]}, "invoke", new Class[]{Object.class, Object[].class}, Object.class, false, true, false);
            getRuntimeInfo.setThat(getRuntime);
            getRuntimeInfo.setCallerClassName("com.renvozo.secret.LinkerTest");
            getRuntimeInfo.setCallerPackageName("com.renvozo.secret");
            getRuntimeInfo.setMethodName("invoke");
            getRuntimeInfo.setMethodDescriptor("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
            getRuntimeInfo.setTargetClassName("java.lang.reflect.Method");
            Object curruntime = new InvokeStub(getRuntimeInfo).invoke();
            if (curruntime == null) {
                return false;
            }

            Method is64 = vmRuntime.getDeclaredMethod("is64Bit");
            // The runtime instance obtained above becomes the receiver of is64Bit.
            MethodInfo is64Info = new MethodInfo(new Object[]{curruntime, new Object[0]}, "invoke", new Class[]{Object.class, Object[].class}, Object.class, false, true, false);
            is64Info.setThat(is64);
            is64Info.setCallerClassName("com.renvozo.secret.LinkerTest");
            is64Info.setCallerPackageName("com.renvozo.secret");
            is64Info.setMethodName("invoke");
            is64Info.setMethodDescriptor("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
            is64Info.setTargetClassName("java.lang.reflect.Method");
            Object is64V = new InvokeStub(is64Info).invoke();

            if (is64V instanceof Boolean) {
                return (Boolean)is64V;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Base APK first, then the splits in their given order: splits [a, b] give [sourceDir, a, b].
     * Without splits the result holds the base APK alone.
     */
    private static String[] sourceDirectories(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();

        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        if (splitSourceDirs == null || splitSourceDirs.length == 0) {
            return new String[]{applicationInfo.sourceDir};
        }

        String[] sourceDirectories = new String[splitSourceDirs.length + 1];
        sourceDirectories[0] = applicationInfo.sourceDir;
        System.arraycopy(splitSourceDirs, 0, sourceDirectories, 1, splitSourceDirs.length);
        return sourceDirectories;
    }

    /**
     * Prefers SUPPORTED_ABIS. Only if that is empty does it fall back to CPU_ABI, plus CPU_ABI2
     * when that is non-empty.
     */
    private static String[] supportedAbis() {
        String[] supportedAbis = Build.SUPPORTED_ABIS;
        if (supportedAbis.length > 0) {
            return supportedAbis;
        }
        String cpuAbi2 = Build.CPU_ABI2;
        if (!TextUtils.isEmpty(cpuAbi2)) {
            return new String[]{Build.CPU_ABI, cpuAbi2};
        }
        return new String[]{Build.CPU_ABI};
    }

    /**
     * Returns a multi-line text report instead of logging. The hint is matched as a substring, so
     * "mtcrypt" matches "libmtcrypt.so".
     */
    public static String findAPKWithLibrary(Context context, String hint) {
        StringBuilder sb = new StringBuilder();
        ApplicationInfo applicationInfo = context.getApplicationInfo();

        // Return the directory from which native libraries where installed for this application.
        String nativeLibraryDir = applicationInfo.nativeLibraryDir;
        sb.append("nativeLibraryDir is " + nativeLibraryDir + "\n");

        File lib = new File(nativeLibraryDir);
        // Nothing is reported for a missing or empty nativeLibraryDir. Otherwise each file whose
        // path contains the hint adds a line with its MD5, and a "has no lib" line is added if
        // none matched.
        if (lib.exists()) {
            File[] files = lib.listFiles();
            if (files != null && files.length > 0) {
                boolean hasHint = false;
                for (File file : files) {
                    if (file.getAbsolutePath().contains(hint)) {
                        sb.append("has lib " + hint + " in nativeLibraryDir md5: " + FileMd5.getFileMD5(file) + "\n");
                        hasHint = true;
                    }
                }
                if (!hasHint) {
                    sb.append("has no lib " + hint + " in nativeLibraryDir\n");
                }
            }
        }

        String[] sourceDirs = sourceDirectories(context);
        ZipFile zipFile = null;

        for (String sourceDir : sourceDirs) {
            int maxTries = MAX_TRIES;
            while (maxTries-- > 0) {
                try {
                    // Appended on every attempt, so a failing directory appears up to 30 times in
                    // the report.
                    sb.append(sourceDir + "\n");

                    zipFile = new ZipFile(new File(sourceDir), ZipFile.OPEN_READ);
                    break;
                } catch (final IOException ignored) {
                    ignored.printStackTrace();
                }
            }
            // An APK that never opened contributes only its directory lines.
            if (zipFile != null) {
                String[] librarySourceDirs = supportedAbis();
                for (String librarySourceDir : librarySourceDirs) {
                    boolean hasHint = false;
                    Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
                    while (enumeration != null && enumeration.hasMoreElements()) {
                        final ZipEntry apkEntry = enumeration.nextElement();
                        final String name = apkEntry.getName();
                        String libraryDir = "lib" + File.separatorChar + librarySourceDir + File.separatorChar;
                        // Unlike the void overload this uses contains rather than startsWith, and
                        // it also requires the hint. For example "lib/arm64-v8a/libmtcrypt.so"
                        // with hint "mtcrypt" matches under arm64-v8a.
                        if (!TextUtils.isEmpty(name) && name.contains(libraryDir) && name.contains(hint)) {
                            sb.append(librarySourceDir + " has lib " + hint + " in apk");
                            hasHint = true;

                            InputStream inputStream = null;
                            try {
                                // If reading or hashing throws, the error is printed and the line
                                // ends without an MD5; the finally block closes the stream either
                                // way.
                                inputStream = zipFile.getInputStream(apkEntry);
                                sb.append(" md5: " + FileMd5.getInputStreamMD5(inputStream, false));
                            } catch (Throwable ignore) {
                                ignore.printStackTrace();
                            } finally {
                                try {
                                    if (inputStream != null) {
                                        inputStream.close();
                                    }
                                } catch (IOException ignore) {
                                    ignore.printStackTrace();
                                }
                            }

                            sb.append("\n");
                        }
                    }
                    // Each ABI with no matching entry gets its own "has no lib" line.
                    if (!hasHint) {
                        sb.append(librarySourceDir + " has no lib " + hint + " in apk\n");
                    }
                }

                closeSilently(zipFile);
                zipFile = null;
            }
        }
        // The VM bitness check always runs last, after every APK has been scanned.
        sb.append("isVM64: " + isVM64() + "\n");
        return sb.toString();
    }
    public static class InvokeStub extends MethodInvocation {

        public InvokeStub(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            Object[] args = this.getArgs();
            // args[0] is the receiver and args[1] the argument array, matching the arrays built in
            // isVM64.
            Object obj = args[0];
            Object[] methodArgs = (Object[]) args[1];
            return ((Method)this.getThat()).invoke(obj, methodArgs);
        }

        @Override
        public Object redirect() throws Throwable {
            // The stub goes to TelephonyInvokeAspect.invokeTelephonyMethod instead of calling the
            // Method directly.
            return TelephonyInvokeAspect.invokeTelephonyMethod(this);
        }
    }
}
