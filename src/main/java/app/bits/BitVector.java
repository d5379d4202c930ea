package app.bits;

import java.util.Arrays;

/**
 * A simple, fast array of bits, represented compactly by an array of ints internally.
 *
 */
public final class BitVector  implements Cloneable {

  /**
   * Bit i lives in word i >> 5 at position i & 0x1F, least significant bit first. Bits at or past
   * size are never set by the append methods.
   */
  private int[] bits;
  private int size;

  /**
   * Constructs a bit array of 0 size.
   */
  public BitVector() {
    this.size = 0;
    this.bits = new int[1];
  }

  // Ensure that the bit vector is wide enough to hold "i" elements.
  private void ensureCapacity(int i) {
    // Capacity in bits is bits.length * 32. Growth is to exactly the needed word count: at size 32
    // with one word, appending asks for 33 bits and gets 2 words.
    if (i > (bits.length << 5)) {
      int newBits[] = makeArray(i);
      System.arraycopy(bits, 0, newBits, 0, bits.length);
      this.bits = newBits;
    }
  }

  BitVector(int[] bits, int size) {
    this.bits = bits;
    this.size = size;
  }

  private static int[] makeArray(int bits) {
    // Rounds up to whole ints: 33 bits gives (33 + 31) >> 5 = 2 ints, and 0 bits gives 0 ints.
    return new int[(bits+31) >> 5];
  }

  // Bit vector operations

  /**
   * Add a single bit to the BitVector.
   */
  public void appendBit(boolean bit) {
    // Only set bits are written, so this relies on the new bit position already being zero.
    // Example: size 37 sets word 1, bit 5.
    ensureCapacity(size+1);
    if (bit) {
      bits[size >> 5] |= (1 << (size & 0x1F));
    }
    size++;
  }

  /**
   * Add all bits of another BitVector to this one.
   * @param other
   */
    public void appendAll(BitVector other) {
      int otherSize = other.size;
      // Grows once up front so that the per-bit appendBit calls below do not reallocate.
      ensureCapacity(size + otherSize);
      for (int i=0; i<otherSize; i++) {
        appendBit(other.getBit(i));
      }
    }

  /**
   * Add the lowest "num" bits of "value" to the BitVector, most significant bit first.
   * @throws IllegalArgumentException if num is not between 0 and 32
   * @param value
   * @param num
   */
  public void appendBits(int value, int num) {
    if (num < 0 || num > 32) {
      throw new IllegalArgumentException("Num bits must be between 0 and 32");
    }
    ensureCapacity(size+num);
    // Most significant bit first. value 0b101 with num 3 appends true, false, true, and num 32
    // starts from bit 31.
    for (int numBitsLeft = num; numBitsLeft > 0; numBitsLeft--) {
      appendBit(((value >> (numBitsLeft-1)) & 0x01) == 1);
    }
  }

  @Override
  public BitVector clone() {
    return new BitVector(bits.clone(), size);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BitVector)) {
      return false;
    }
    BitVector other = (BitVector) o;
    return this.size == other.size && Arrays.equals(bits, other.bits);
  }

  public boolean getBit(int i) {
    // Not checked against size. An index past size but inside the array reads false, and past the
    // array it throws ArrayIndexOutOfBoundsException.
    return ((bits[i / 32] & (1 << (i & 0x1F))) != 0);
  }

  public int getSize() {
    return size;
  }

  /**
   * @return the number of bytes, rounded up, that are used
   * to store BitVector's actual bits
   */
  public int getSizeInBytes() {
    // Example: 9 bits take 2 bytes.
    return (size + 7) / 8;
  }

  /**
   * @return a hash code of the size and all bits
   */
  @Override
  public int hashCode() {
    return 31 * size + Arrays.hashCode(bits);
  }

  /**
   * @param bitOffset first bit to start writing
   * @param array array to write into. Bytes are written most-significant byte first
   * @param offset position in array to start writing
   * @param numBytes how many bytes to write to array
   */
  public void exportBytes(int bitOffset, byte[] array, int offset, int numBytes) {
    for (int i = 0; i < numBytes; i++) {
      int theByte = 0;
      for (int j = 0; j < 8; j++) {
        if (getBit(bitOffset)) {
          // The first bit read becomes the byte's high bit. Bits 1,0,0,0,0,0,0,1 export as 0x81.
          theByte |= 1 << (7 - j);
        }
        bitOffset++;
      }
      array[offset + i] = (byte) theByte;
    }
  }

  /**
   * XOR bits of paramBitVector to the current bitvector
   *
   * @param paramBitVector
   */
  public void xor(BitVector paramBitVector){
      if(this.size != paramBitVector.size) {
          throw new IllegalArgumentException("Sizes don't match");
      }
      for(int i = 0; i < this.bits.length; i++) {
        // The last int could be incomplete (i.e. not have 32 bits in
        // it) but there is no problem since 0 XOR 0 == 0.
        bits[i] = bits[i] ^ paramBitVector.bits[i];
      }
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(size + (size / 8) + 1);
    for (int i = 0; i < size; i++) {
      // A space goes before every group of 8, including the first. Example: 10 bits give "
      // XXXXXXXX ..".
      if ((i & 0x07) == 0) {
        result.append(' ');
      }
      result.append(getBit(i) ? 'X' : '.');
    }
    return result.toString();
  }
}
