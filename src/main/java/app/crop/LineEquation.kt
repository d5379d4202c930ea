package app.crop

/** The line coefA·x + coefB·y + coefC = 0. */
class LineEquation(val coefA: Double, val coefB: Double, val coefC: Double)
