/*
 * Gives names to the integers 0 through 9 and offers equality tests and a key-to-id lookup over
 * them. TypeIds first defines the numbered constants, then named aliases that point at them, so
 * several names share one value (filter, filterId and SIX are all 6). The is-checks compare an Int
 * against one constant and keep no state, and moduleIdOf turns a string key into a Long.
 */
package app.modules

/**
 * Maps module keys to module ids and checks type ids.
 */
object ModuleIdMapper {

    object Level { val ZERO = 0; val ONE = 1; val TWO = 2 }
    object TypeIds {
        val ZERO  = 0   // unknown
        val ONE   = 1
        val TWO   = 2
        val THREE = 3
        val FOUR  = 4
        val FIVE  = 5
        val SIX   = 6
        val SEVEN = 7
        val EIGHT = 8
        val NINE  = 9

        // The editor's modules by name (EditApiImpl opens each module with these numbers).
        val none = ZERO
        val defaultId = ZERO
        val retouch = ONE
        val enhance = TWO
        val crop = THREE
        val adjust = FOUR
        val remove = FIVE
        val filter = SIX
        val background = SEVEN
        val aiExpand = EIGHT
        val body = NINE
        /**
         * Each ...Id alias equals the bare name above it; for example, eraserId is remove, which
         * is 5.
         */
        val beautyId = retouch
        val enhanceId = enhance
        val cropId = crop
        val adjustId = adjust
        val eraserId = remove
        val filterId = filter
        val backgroundId = background
        val aiExpandId = aiExpand
        val bodyId = body
        val two = TWO
        val five = FIVE
        val eight = EIGHT
        val nine = NINE
    }

    object PixelSizes { val defaultSize = 0 }

    fun getFilterModuleId(): Int = TypeIds.filter
    fun isRetouch(type: Int) = type == TypeIds.retouch
    fun isCrop(type: Int) = type == TypeIds.crop
    fun isAdjust(type: Int) = type == TypeIds.adjust
    fun isFilter(type: Int) = type == TypeIds.filter
    fun isBackground(type: Int) = type == TypeIds.background
    fun isRemove(type: Int) = type == TypeIds.remove
    fun isAiExpand(type: Int) = type == TypeIds.aiExpand
    fun isBody(type: Int) = type == TypeIds.body

    /**
     * Matching is exact and case-sensitive: "brighten" gives 2L, and any unlisted key gives 0L,
     * the same value as none and defaultId.
     */
    fun moduleIdOf(moduleKey: String): Long = when (moduleKey) {
        "skin" -> TypeIds.ONE.toLong()
        "brighten" -> TypeIds.TWO.toLong()
        "whiten" -> TypeIds.THREE.toLong()
        else -> TypeIds.ZERO.toLong()
    }

    /**
     * These test the raw numbers, so isSix(x) and isFilter(x) agree for every x.
     */
    fun isFour(normalizedModuleKey: Int)  = normalizedModuleKey == TypeIds.FOUR
    fun isSeven(normalizedModuleKey: Int) = normalizedModuleKey == TypeIds.SEVEN
    fun isOne(normalizedModuleKey: Int)   = normalizedModuleKey == TypeIds.ONE
    fun isThree(normalizedModuleKey: Int) = normalizedModuleKey == TypeIds.THREE

    fun isEight(normalizedModuleKey: Int) = normalizedModuleKey == TypeIds.EIGHT
    fun isNine(normalizedModuleKey: Int)  = normalizedModuleKey == TypeIds.NINE
    fun isFive(normalizedModuleKey: Int)  = normalizedModuleKey == TypeIds.FIVE
    fun isSix(normalizedModuleKey: Int)   = normalizedModuleKey == TypeIds.SIX
}
