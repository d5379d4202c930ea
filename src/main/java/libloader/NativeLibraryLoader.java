package libloader;

/**
 * Loads a native library of the app by its short name ("yuv" for libyuv.so).
 */
public class NativeLibraryLoader {
    public static void loadLibrary(String name) {
        System.loadLibrary(name);
    }
}
