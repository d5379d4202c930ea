package trace

/** The trace information that reports carry (set by whoever starts a trace; null without one). */
object TraceInfoProvider {
    @Volatile
    private var traceInfo: String? = null

    @JvmStatic
    fun setTraceInfo(info: String?) {
        traceInfo = info
    }

    @JvmStatic
    fun getTraceInfo(): String? = traceInfo
}
