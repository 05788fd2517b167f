/*
 * Static helpers for comparing byte ranges, checking offsets, swapping byte order and throwing
 * checked exceptions without declaring them.
 */
package unnamed;

import java.nio.charset.Charset;

final class Util {
  public static final Charset UTF8 = Charset.forName("UTF-8");

  public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
    // There are no bounds checks: an offset plus byteCount beyond either array throws
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < byteCount; i++) {
      if (a[i + aOffset] != b[i + bOffset]) return false;
    }
    return true;
  }

  public static void checkOffsetAndCount(long size, long offset, long byteCount) {
    // OR-ing offset and byteCount is negative if either one is. Comparing size − offset avoids
    // overflowing offset + byteCount. Example: size 10, offset 4, byteCount 7 throws, since 6 < 7.
    if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
      throw new ArrayIndexOutOfBoundsException(
          String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
    }
  }

  /**
   * Throw {@code t}, even if it is a checked exception and the calling code is not declared to
   * throw it. This hides a checked exception from the java type system, instead treating it like an
   * unchecked exception.
   */
  public static void rethrow(Throwable t) {
    Util.<RuntimeException>throwUnchecked(t);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> void throwUnchecked(Throwable toThrow) throws T {
    // Erasure makes this cast unchecked, so the original throwable propagates unchanged.
    throw (T) toThrow;
  }

  public static int reverseInt(int i) {
    // Swaps byte order, e.g. 0x11223344 becomes 0x44332211; using >>> keeps the top byte from
    // sign-extending.
    return (i & 0xff) << 24
        | (i & 0xff00) << 8
        | (i & 0xff0000) >>> 8
        | (i & 0xff000000) >>> 24;
  }

  public static short reverseShort(short s) {
    // Masking first stops a negative short from sign-extending into the swapped bits.
    int i = s & 0xffff;
    return (short) ((i & 0xff) << 8 | (i & 0xff00) >>> 8);
  }
}
