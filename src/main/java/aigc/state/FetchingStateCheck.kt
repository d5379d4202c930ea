/*
 * Tells whether a task state code equals TaskState's media-info fetching state.
 */
package aigc.state

object FetchingStateCheck {
    fun isFetchingMediaInfo(order:Int):Boolean{
        return order == TaskState.FETCHING_MEDIA_INFO
    }
}
