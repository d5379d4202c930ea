package testing;

import android.graphics.Bitmap;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKManagerInner;
import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.filters.specialFilters.enhanceFilter.MTIKEnhanceFilter;
import com.renvozo.mtimagekit.filters.specialFilters.realtimeFilter.MTIKRealtimeFilter;
import com.renvozo.mtimagekit.filters.specialFilters.rteEffect.MTIKRteEffectFilter;
import com.renvozo.mtimagekit.param.MTIKEnhanceParams;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The image kit's native core on the test JVM: its work queue runs each task at once on the
 * caller's thread, and the manager renders nothing, so its result is the source image it was given.
 */
public class ShadowImageKit {
    @Implements(MTIKFunc.class)
    public static class Func {
        @Implementation
        protected static void nRunAsync(MTIKRunnable runnable, long context) {
            runnable.run();
        }

        @Implementation
        protected static void nRunSync(MTIKRunnable runnable, long context) {
            runnable.run();
        }
    }

    @Implements(MTIKManagerInner.class)
    public static class Manager {
        private Bitmap source;

        @Implementation
        protected boolean nativeInitialize(long manager) {
            return true;
        }

        @Implementation
        protected boolean nativeSetSrcBitmap(long manager, Bitmap image) {
            source = image;
            return image != null;
        }

        @Implementation
        protected boolean nativeSetSrcNativeBitmap(long manager, long image) {
            return nativeSetSrcBitmap(manager, NativeBitmap.fromInstance(image).getImage());
        }

        /** It holds no filters of its own. */
        @Implementation
        protected long[] nGetAllFiltersPtr(long manager) {
            return new long[0];
        }

        @Implementation
        protected long[] nativeGetFiltersUUID(long manager) {
            return new long[0];
        }

        @Implementation
        protected boolean nativeGetResultNativeBitmap(long manager, long image) {
            NativeBitmap.fromInstance(image).setImage(source);
            return source != null;
        }
    }

    /** A face result that holds one face: for a test whose photo must show a person. */
    @Implements(MTIKFaceResult.class)
    public static class OneFace {
        @Implementation
        protected static int nGetFaceCount(long instance) {
            return 1;
        }
    }

    /** What the editor's filters last handed the native engine, by kind ("adjust", "beauty", "filter"). */
    public static final Map<String, Object> handed = new ConcurrentHashMap<>();

    @Implements(MTIKEnhanceFilter.class)
    public static class Enhance {
        @Implementation
        protected void nSetParams(long instance, MTIKEnhanceParams params) {
            handed.put("adjust", params);
        }
    }

    @Implements(MTIKRteEffectFilter.class)
    public static class Beauty {
        @Implementation
        protected void nSetGlobalAlpha(long instance, HashMap<String, Float> alpha) {
            handed.put("beauty", new HashMap<>(alpha));
        }
    }

    @Implements(MTIKRealtimeFilter.class)
    public static class Style {
        @Implementation
        protected void nLoadBeautyCamConfigPlist(long instance, String path) {
            handed.put("filter", path);
        }
    }
}
