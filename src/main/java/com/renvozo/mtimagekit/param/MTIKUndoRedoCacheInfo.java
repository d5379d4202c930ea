/*
 * Holds undo/redo cache statistics: the work state, the piled-up entry count and byte sizes, the
 * current change ratio and size, the tile rectangles and paths, and the image sizes. A native
 * handle passed to convertFromCpp is handed on to the native nConvertFromCpp.
 */
package com.renvozo.mtimagekit.param;

import android.graphics.Rect;
import android.util.Size;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.libInit.NativeLibraryBase;

import java.util.ArrayList;

/**
 * 设置undo/redo相关的缓存信息
 *
 * 【非本端主动读取】
 */
@Keep
public class MTIKUndoRedoCacheInfo {
  private String TAG = "MTIKUndoRedoCacheInfo";

  public MTIKUndoRedoWorkType mWorkType;     // 工作状态
  public int               mPileUpCount        = 0;              // 缓存堆积个数
  public long              mPileUpTotalMemSize = 0;              // 缓存堆积集合的总字节数
  public ArrayList<Long>   mPileUpMemSizes     = null;           // 缓存堆积集合中的大小信息
  public float             mCurCacheChangeRatio= 0;              // 当前缓存数据变化率
  public long              mCurCacheMemSize    = 0;              // 当前缓存字节量
  public ArrayList<Rect>      mCurCacheTiledRects = null;           // 当前缓存Tiled的Rect位置信息
  public ArrayList<java.lang.String> mCurCacheTiledPaths = null;         // 当前缓存Tiled的本地路径信息
  public Size mImageSize = null;        // 图片尺寸信息
  public Size mTiledImageSize = null;        // 图片tiled处理尺寸信息

  /**
   * The constructor only submits an empty Runnable to NativeLibraryBase.trySyncRunNativeMethod;
   * any effect comes from that call itself, not from the task.
   */
  public MTIKUndoRedoCacheInfo() {
    NativeLibraryBase.trySyncRunNativeMethod(new Runnable() {
      @Override
      public void run() {
      }
    });
  }

  public void convertFromCpp(long cpp) {
    // A zero handle is logged at debug level and ignored, and the native method is not called.
    if (0 == cpp) {
      MTIKLog.logDebug(TAG, "param error.");
      return;
    }
    nConvertFromCpp(cpp);
  }
  private native void nConvertFromCpp(long cpp);
}
