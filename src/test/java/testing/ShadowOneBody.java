package testing;

import android.graphics.PointF;
import android.graphics.RectF;

import com.renvozo.core.mbccore.ProcessTool.CustomHelper.MBCPartDetectDataImpl;
import com.renvozo.core.mbccore.ProcessTool.PartDetectData;
import com.renvozo.core.mbccore.ProcessTool.ProcessManager;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTBodyInOneModule.MTBodyInOne;
import com.renvozo.mtlab.MTAiInterface.MTBodyInOneModule.MTBodyInOnePoint;
import com.renvozo.mtlab.MTAiInterface.MTBodyInOneModule.MTBodyInOneResult;

import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The body engine's detection (with com.renvozo.core.mbccore.ProcessTool instrumented) for a test
 * whose photo must show a person: the detector found one body, its pose points sure, which the
 * engine's own reading of the result counts.
 */
@Implements(ProcessManager.class)
public class ShadowOneBody {
    @Implementation
    protected PartDetectData getPartDetectData() {
        MTBodyInOnePoint point = new MTBodyInOnePoint();
        point.point = new PointF(16, 24);
        point.score = 1f;
        MTBodyInOne body = new MTBodyInOne();
        body.box = new RectF(0, 0, 32, 48);
        body.pose = new MTBodyInOnePoint[] {point};
        MTAiEngineResult result = new MTAiEngineResult();
        result.bodyInOneResult = new MTBodyInOneResult();
        result.bodyInOneResult.body = new MTBodyInOne[] {body};
        HashMap<Integer, MTAiEngineResult> found = new HashMap<>();
        found.put(5, result); // the body pose's detection type
        return new MBCPartDetectDataImpl(found);
    }
}
