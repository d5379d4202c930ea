package testing;

import libloader.NativeLibraryLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The engines' .so libraries (image kit, AI, effects) can't load on the test JVM: loading is skipped,
 * and with the engine packages instrumented their native methods answer their type's default
 * (0, false, null: no handle, no face).
 */
@Implements(NativeLibraryLoader.class)
public class ShadowNativeLibraryLoader {
    @Implementation
    protected static void loadLibrary(String name) {
    }
}
