package memory

/** The process-wide memory cache: modules leave what they release under their own key. */
object MemoryCacheHolder {
    private val cache = HashMap<String, Any?>()

    @JvmStatic
    fun getCache(): MutableMap<String, Any?> = cache
}
