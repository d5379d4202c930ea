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
    }

    /**
     * Keys match exactly and case-sensitively; anything other than the three listed keys yields
     * TypeIds.ZERO (0).
     */
    fun moduleIdOf(moduleKey: String): Long = when (moduleKey) {
        "skin" -> TypeIds.ONE.toLong()
        "brighten" -> TypeIds.TWO.toLong()
        "whiten" -> TypeIds.THREE.toLong()
        else -> TypeIds.ZERO.toLong()
    }

    /**
     * Each check compares against one TypeIds constant, e.g. isFour(4) is true and isFour(0) is
     * false.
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
