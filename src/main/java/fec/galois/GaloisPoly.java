package fec.galois;

/**
 * A polynomial over a GaloisField; coefficients run from the highest degree down to the constant.
 */
final class GaloisPoly {
    private final GaloisField field;
    private final int[] coefficients;

    GaloisPoly(GaloisField field, int[] coefficients) {
        this.field = field;
        this.coefficients = coefficients;
    }
}
