/*
 * Creates thread pools whose threads are named MtAigc-thread-N; each newExecutor call returns a
 * separate pool whose factory counts from 1.
 */
package app.aigc3

import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 按需创建线程，空闲 60 秒后回收
 */
object ExecutorHolder  {

    @JvmStatic
    fun newExecutor(): ExecutorService{
        // With no core threads and a SynchronousQueue that holds no tasks, each submission goes to
        // an idle thread or starts a new one, with no upper bound.
        return ThreadPoolExecutor(
            0,
            Integer.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue(),
            NamedThreadFactory("MtAigc")
        )
    }

    class NamedThreadFactory(private val namePrefix: String) :
        ThreadFactory {
        private val threadCount: AtomicInteger =
            AtomicInteger(1)

        override fun newThread(r: Runnable): Thread {
            return Thread(r, namePrefix + "-thread-" + threadCount.getAndIncrement())
        }
    }
}
