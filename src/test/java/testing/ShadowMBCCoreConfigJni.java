package testing;

import android.content.Context;
import android.content.res.AssetManager;
import com.renvozo.core.mbccore.MBCCoreConfigJni;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native core's init on the test JVM (with com.renvozo.core.mbccore instrumented and
 * ShadowNativeLibraryLoader skipping its loads): the core takes the context and reports success,
 * as on a device; its other natives answer their type's default.
 */
@Implements(MBCCoreConfigJni.class)
public class ShadowMBCCoreConfigJni {
    @Implementation
    protected static boolean nInit(Context ctx, AssetManager assetManager) {
        return true;
    }
}
