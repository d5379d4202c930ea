package libloader;

import android.content.Context;

/**
 * Loads a native library for a caller that holds a context; the libraries ship in the app's own
 * native library folder, so this is the plain system load.
 */
public class MmkvLibLoader {
    private static final MmkvLibLoader INSTANCE = new MmkvLibLoader();

    public static MmkvLibLoader getInstance() {
        return INSTANCE;
    }

    public static void loadLibrary(Context context, String name) {
        NativeLibraryLoader.loadLibrary(name);
    }

    public static void load(Context context, String name) {
        loadLibrary(context, name);
    }
}
