// AbstractPlatformRandom is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.random2

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

/**
 * Adapts ThreadLocalRandom to kotlin.random.Random. Each call fetches the current thread's
 * generator, so each thread draws from its own.
 */
internal class ThreadLocalRandomImpl : AbstractPlatformRandom() {

    /**
     * Fetched on each access rather than stored, because ThreadLocalRandom.current() belongs to
     * the calling thread.
     */
    override val impl: java.util.Random
        get() = ThreadLocalRandom.current()

    override fun nextDouble(until: Double): Double {
        return ThreadLocalRandom.current().nextDouble(until)
    }

    /**
     * from is inclusive and until is exclusive. ThreadLocalRandom throws IllegalArgumentException
     * when from >= until.
     */
    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }

}
