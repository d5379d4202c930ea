// Stand-in for the AI detection engine's Java API (its native library can't be had): the video analysis of a file; without the engine it reads no frame, so a run calls back for none.
package com.renvozo.mtlab.MTAiInterface.MT3rdpartyModule.MTSubAIEngineAnalysis;

import android.content.Context;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MTSubAIEngineAnalysis {
    /** Called with each analysed frame's result. */
    public interface ResultCallback {
        int onResult(MTAiEngineResult result);
    }

    private String modelDirectory;
    private Context context;
    private String path;
    private final Map<Integer, MTAiEngineOption> modules = new HashMap<>();
    private int skipFrame;
    private boolean onlyDetectionFrames;
    private boolean created;

    public String getModelDirectory() {
        return modelDirectory;
    }

    public void setModelDirectory(String modelDirectory) {
        this.modelDirectory = modelDirectory;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean Create(int mode, boolean useGpu) {
        created = path != null && new File(path).isFile();
        return created;
    }

    public void SetLogLevel(int level) {
    }

    public boolean register(int module, MTAiEngineOption option) {
        if (!created) {
            return false;
        }
        modules.put(module, option);
        return true;
    }

    public void SetSkipFrame(int skipFrame) {
        this.skipFrame = skipFrame;
    }

    public void OnlyCallbackDetectionFrames(boolean only) {
        onlyDetectionFrames = only;
    }

    public int Run(MTAiEngineEnableOption option, ResultCallback callback) {
        return created ? 0 : -1;
    }

    public void Stop() {
    }

    public void Release() {
        modules.clear();
        created = false;
    }
}
