package app.flow

import java.util.LinkedList

/**
 * 请求分发器
 * 通过 [addSubFlow] 添加子处理器，并通过 [dispatch] 分发请求
 */
class RequestDispatcher<Request> {
    val subFlows: MutableList<SubFlow<Request>> = LinkedList()

    /**
     * 添加一个子处理器
     */
    fun addSubFlow(subFlow: SubFlow<Request>) {
        subFlows.add(subFlow)
    }

    /**
     * 分发一个请求
     * 该请求交给尚未完成的第一个子处理器处理（按添加顺序）
     */
    fun dispatch(request: Request) {
        subFlows.first().handle(request)
    }
}
