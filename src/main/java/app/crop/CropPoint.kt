package app.crop

/**
 * A point of the crop geometry; [distance] and [index] carry a measured length and the point's place
 * in a list along with it, 0 until set.
 */
class CropPoint(var x: Double, var y: Double) {
    var distance: Double = 0.0
    var index: Int = 0
}
