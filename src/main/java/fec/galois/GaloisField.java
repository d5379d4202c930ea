/*
 * Provides arithmetic over GF(size) using an exponent table of powers of 2 reduced by the
 * primitive polynomial, plus the matching log table. Multiplication and inversion work by adding
 * or negating logs modulo size-1, and addition is XOR. The shared zero and one polynomials and
 * buildMonomial supply GaloisPoly values bound to this field.
 */
package fec.galois;

public final class GaloisField {

    public static final GaloisField FIELD_4096 = new GaloisField(0x1069, 0x1000, 1);
    public static final GaloisField FIELD_1024 = new GaloisField(0x409, 0x400, 1);
    public static final GaloisField FIELD_64 = new GaloisField(0x43, 0x40, 1);
    public static final GaloisField FIELD_16 = new GaloisField(0x13, 0x10, 1);

    public static final GaloisField FIELD_256_BASE0 = new GaloisField(0x11D, 0x100, 0);
    public static final GaloisField FIELD_256 = new GaloisField(0x12D, 0x100, 1);

    public static final GaloisField QR_CODE_FIELD = FIELD_256_BASE0;
    public static final GaloisField MAXICODE_FIELD = FIELD_64;

    private final int[] expTable;
    private final int[] logTable;
    private final GaloisPoly one;
    private final int primitive;
    private final int size;
    private final GaloisPoly zero;
    private final int generatorBase;

    public GaloisField(int primitive, int size, int b) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = b;

        expTable = new int[size];
        logTable = new int[size];
        // Each step doubles x and, once it overflows size, reduces it by primitive. Example with
        // FIELD_16: 8 doubles to 16, and 16 ^ 0x13 & 15 gives 3.
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1; // we're assuming the generator alpha is 2
            if (x >= size) {
                x ^= primitive;
                x &= size-1;
            }
        }
        // Only the first size-1 powers are indexed, matching the mod (size-1) used by multiply.
        for (int i = 0; i < size-1; i++) {
            logTable[expTable[i]] = i;
        }
        // logTable[0] == 0 but this should never be used
        zero = new GaloisPoly(this, new int[]{0});
        one = new GaloisPoly(this, new int[]{1});
    }

    GaloisPoly buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        // A zero coefficient returns the shared zero polynomial whatever the degree; otherwise the
        // array has degree+1 entries with only the first set.
        if (coefficient == 0) {
            return zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GaloisPoly(this, coefficients);
    }

    /**
     * a is not reduced, so it must lie in [0, size).
     */
    int exp(int a) {
        return expTable[a];
    }

    public int getGeneratorBase() {
        return generatorBase;
    }

    GaloisPoly getZero() {
        return zero;
    }

    int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Because the logs add to size-1, which is 0 mod size-1, the product is 1. Example with
        // size 16: log(a)=3 returns exp[12].
        return expTable[size - logTable[a] - 1];
    }

    int log(int a) {
        if (a == 0) {
            throw new IllegalArgumentException();
        }
        return logTable[a];
    }

    int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Example with size 16: logs 10 and 9 give (19 % 15) = 4, so the product is exp[4].
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    @Override
    public String toString() {
        return "GF(0x" + Integer.toHexString(primitive) + ','
                + size + ')';
    }

    /**
     * In characteristic 2, addition and subtraction coincide, so both are bitwise XOR.
     */
    static int addOrSubtract(int a, int b) {
        return a ^ b;
    }
}
