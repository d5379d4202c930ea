package testing;

import com.renvozo.flymedia.glx.utils.GlxNativesLoader;
import com.renvozo.media.mtmvcore.MTMVTrack;
import com.renvozo.mtmvcore.backend.android.AndroidGraphics;
import com.renvozo.mtmvcore.application.MTMVCoreApplication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The video core's native side on the test JVM (with its packages instrumented, other natives
 * answer their type's default): creating the core gives it a handle, and a track made for a file
 * gets one that keeps the file, so the Java side runs as over the real core; nothing is rendered.
 */
public class ShadowMTMVCore {
    /** The core's .so libraries can't load on the test JVM: loading is skipped. */
    @Implements(GlxNativesLoader.class)
    public static class Loader {
        @Implementation
        protected static void loadNativeLibraries() {
        }
    }

    @Implements(MTMVCoreApplication.class)
    public static class Application {
        @RealObject
        private MTMVCoreApplication real;

        @Implementation
        protected void nativeCreate() {
            ReflectionHelpers.setField(real, "mNativeApplication", 1L);
        }
    }

    @Implements(MTMVTrack.class)
    public static class Track {
        @Implementation
        protected static long createVideoTrack(String fileName, long trimIn, long trimOut, long bufferCount) {
            return new java.io.File(fileName).isFile() ? MTMVTrack.sourceHandle(fileName) : 0L;
        }
    }

    /** The test JVM has no GL driver to ask: the ES 2.0 check answers yes, as a device does, so the player's view can be made. */
    @Implements(AndroidGraphics.class)
    public static class Graphics {
        @Implementation
        protected boolean checkGL20() {
            return true;
        }
    }
}
