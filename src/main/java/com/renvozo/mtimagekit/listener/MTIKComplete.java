package com.renvozo.mtimagekit.listener;

import android.graphics.Bitmap;

/**
 * The callbacks the kit calls when an asynchronous job has finished.
 */
public class MTIKComplete {
    public interface completeWithVoid {
        void complete();
    }

    public interface completeWithBoolean {
        void complete(boolean result);
    }

    public interface completeWithInt {
        void complete(int result);
    }

    public interface completeWith<T> {
        void complete(T result);
    }

    public interface completeWithBitmapAndTag {
        void complete(Bitmap bitmap, String tag);
    }
}
