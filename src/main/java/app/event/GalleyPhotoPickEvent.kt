/*
 * Event holding one non-null path string, compared by value.
 */
package app.event

data class GalleyPhotoPickEvent(
    val path: String
)
