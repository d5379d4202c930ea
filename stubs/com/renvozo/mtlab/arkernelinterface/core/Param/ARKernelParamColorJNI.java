// Stand-in for the AR effects kernel's Java API (its native library can't be had): a colour parameter.
package com.renvozo.mtlab.arkernelinterface.core.Param;

public class ARKernelParamColorJNI extends ARKernelParamBaseJNI {
    private final float[] color = {0f, 0f, 0f};

    public ARKernelParamColorJNI(String key) {
        super(key, 1);
    }

    public int getColorType() {
        return 0;
    }

    public float[] getDefaultColor(int colorType) {
        return color.clone();
    }

    public void setCurrentColorInfo(float r, float g, float b) {
        color[0] = r;
        color[1] = g;
        color[2] = b;
    }
}
