package app.crop

/** The segment from [from] to [to]; [via] is a point found on it, such as the foot of a projection. */
class CropSegment(val from: CropPoint, val to: CropPoint, val via: CropPoint? = null)
