package ui

import android.view.View

/**
 * The view side of a player host: the view the video is shown in, if any.
 */
interface AccessPage {
    val view: View?
}
