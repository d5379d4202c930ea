/*
 * Lazily created singleton that spreads frame decoding over a small pool of HandlerThreads. A
 * caller takes a number from nextSequence and passes it to getLooper, which picks a thread by
 * sequence % 4 and starts it on first use.
 */
package app.decoder;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 帧解码线程管理器
 */
public class FrameDecoderExecutor {
    //允许运行同时解码线程个数
    private static int threadCount = 4;
    private ArrayList<HandlerThread> threads = new ArrayList<>();
    private AtomicInteger counter = new AtomicInteger(0);

    private FrameDecoderExecutor() {

    }

    static class InstanceHolder {
        static final FrameDecoderExecutor instance = new FrameDecoderExecutor();
    }
    public static FrameDecoderExecutor getInstance() {
        return InstanceHolder.instance;
    }

    //获取序列号
    public int nextSequence() {
        // Starts at 0 and rises by one per call across all threads. After Integer.MAX_VALUE it
        // wraps to negative values.
        return counter.getAndIncrement();
    }

    //返回线程looper
    public synchronized Looper getLooper(int sequence) {
        int index = sequence % threadCount;
        // A new thread is appended whenever index is at least the list size. Sequences 0 to 3 fill
        // positions 0 to 3, and sequence 5 then reuses position 1.
        if (index >= threads.size()) {
            HandlerThread handlerThread = new HandlerThread("FrameDecoderExecutor-" + index);
            handlerThread.start();
            threads.add(handlerThread);
            // HandlerThread.getLooper waits until the thread has prepared its looper, and returns
            // null only if the thread is not alive. The main looper is the fallback, so work would
            // then run on the main thread.
            Looper looper = handlerThread.getLooper();
            if (looper != null) {
                return looper;
            }
            //兜底防止Looper为null情况
            return Looper.getMainLooper();
        } else {
            if (threads.get(index) != null) {
                Looper looper = threads.get(index).getLooper();
                if (looper != null) {
                    return looper;
                }
            }
            //兜底防止Looper为null情况
            return Looper.getMainLooper();
        }
    }
}
