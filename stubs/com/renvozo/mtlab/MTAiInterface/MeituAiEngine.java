// Stand-in for the AI detection engine's Java API (its native library can't be had): the detection engine. Without its models it finds nothing: a run hands back, for each module asked for, a result of the frame's size that holds no face, body or mask.
package com.renvozo.mtlab.MTAiInterface;

import android.content.Context;
import android.content.res.AssetManager;
import com.renvozo.mtlab.MTAiInterface.MTBodyInOneModule.MTBodyInOneResult;
import com.renvozo.mtlab.MTAiInterface.MTBodyModule.MTBodyResult;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceResult;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineSize;
import java.util.HashMap;
import java.util.Map;

public class MeituAiEngine {
    private final Context context;
    private final int mode;
    private final Map<Integer, MTAiEngineOption> modules = new HashMap<>();
    private final Map<String, String> modelPaths = new HashMap<>();
    private String modelDirectory;
    private boolean gpuRegistered;

    public MeituAiEngine(Context context, int mode, boolean useGpu, int logLevel) {
        this.context = context;
        this.mode = mode;
    }

    public static boolean isSupport() {
        return true;
    }

    public void setModelDirectory(String directory) {
        modelDirectory = directory;
    }

    public String getModelDirectory() {
        return modelDirectory;
    }

    public void setSingleModelPath(String key, String path) {
        modelPaths.put(key, path);
    }

    public int registerModule(int module, MTAiEngineOption option) {
        modules.put(module, option);
        return 0;
    }

    public int registerModule(int module, MTAiEngineOption option, AssetManager assets) {
        return registerModule(module, option);
    }

    public int unregisterModule(int module) {
        return modules.remove(module) != null ? 0 : -1;
    }

    public void registerGpuEnvironment() {
        gpuRegistered = true;
    }

    public void unregisterGpuEnvironment() {
        gpuRegistered = false;
    }

    public MTAiEngineResult run(MTAiEngineFrame frame, MTAiEngineEnableOption option) {
        MTAiEngineResult result = new MTAiEngineResult();
        if (frame == null || option == null) {
            return result;
        }
        MTAiEngineSize size = frameSize(frame);
        if (option.faceOption != null && option.faceOption.option != 0) {
            result.faceResult = new MTFaceResult();
            result.faceResult.size = size;
        }
        if (option.bodyInOneOption != null && option.bodyInOneOption.option != 0) {
            result.bodyInOneResult = new MTBodyInOneResult();
            result.bodyInOneResult.size = size;
        }
        if (option.bodyOption != null && option.bodyOption.option != 0) {
            result.bodyResult = new MTBodyResult();
            result.bodyResult.size = size;
        }
        return result;
    }

    public void release() {
        modules.clear();
    }

    static MTAiEngineSize frameSize(MTAiEngineFrame frame) {
        if (frame.colorImage != null) {
            return new MTAiEngineSize(frame.colorImage.getWidth(), frame.colorImage.getHeight());
        }
        return new MTAiEngineSize(frame.frameTextureW, frame.frameTextureH);
    }
}
