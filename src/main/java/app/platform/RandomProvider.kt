package app.platform

import kotlin.random.Random

/** Supplies the Random the app draws from; subclasses pick one by platform level. */
open class RandomProvider {
    open fun createRandom(): Random = Random.Default
}
