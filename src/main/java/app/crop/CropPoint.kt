package app.crop

/** A point of the crop geometry; [distance] carries a measured length along with it, 0 until set. */
class CropPoint(var x: Double, var y: Double) {
    var distance: Double = 0.0
}
