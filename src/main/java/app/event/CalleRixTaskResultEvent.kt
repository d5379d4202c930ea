/*
 * Event holding an optional Uri, null by default, compared by value.
 */
package app.event

import android.net.Uri

data class CalleRixTaskResultEvent(val uri: Uri? = null)
