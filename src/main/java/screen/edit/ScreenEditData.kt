/*
 * Holds the container view's width and height as mutable values.
 */
package screen.edit

data class ScreenEditData(
    /** 容器宽  */
    var containerViewWidth: Int,
    /** 容器高  */
    var containerViewHeight: Int
)
