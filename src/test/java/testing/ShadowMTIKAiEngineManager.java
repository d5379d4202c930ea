package testing;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.ai.MTIKAiEngineManager;
import com.renvozo.mtimagekit.ai.MTIKFaceResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The image kit's face detector is native (an Android .so): on the test JVM it finds no face. */
@Implements(MTIKAiEngineManager.class)
public class ShadowMTIKAiEngineManager {
    @Implementation
    protected static MTIKFaceResult nDetectAllFaceResult(Bitmap bitmap) {
        return null;
    }
}
