// Stand-in for the AI detection engine's Java API (its native library can't be had): one segmentation mask.
package com.renvozo.mtlab.MTAiInterface.MTSegmentModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;
import java.nio.ByteBuffer;

public class MTSegment implements Cloneable {
    public int width;
    public int height;
    public int stride;
    public int format;
    public MTAiEngineImage mask;
    public byte[] maskData;
    public ByteBuffer maskDataBuffer;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
