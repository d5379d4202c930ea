package app.flow

/**
 * 子处理器接口
 */
fun interface SubFlow<Request> {
    /**
     * 处理请求
     */
    fun handle(request: Request)
}
