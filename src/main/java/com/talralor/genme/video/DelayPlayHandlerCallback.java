/*
 * Handler callback that forwards every message to the delayed-play handling of the video player
 * component and returns that call's result as the handled flag.
 */
package com.talralor.genme.video;

import android.os.Handler;
import android.os.Message;

/**
 * 将延迟播放的消息转交给 VideoPlayComponent 处理
 */
public final class DelayPlayHandlerCallback implements Handler.Callback {

    public DelayPlayHandlerCallback(DelayPlayOwner owner) {
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        return VideoPlayComponent$mDelayPlayHandler$2.onDelayMessage(null, message);
    }
}
