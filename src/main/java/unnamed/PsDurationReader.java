/*
 * Estimates the running time of an MPEG program stream by finding a pack header near the end of
 * the input and near its start, then taking the difference of their SCR values. The caller invokes
 * readDuration repeatedly. Each call either stores a seek target in seekPosition and returns
 * RESULT_SEEK, or does one step of work and returns RESULT_CONTINUE. The end window is searched
 * before the start window. The set flags remember that a search ran even when it found nothing.
 * Once isFinished turns true, getDurationUs holds either the computed span or C.TIME_UNSET.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

/**
 * Reads the duration from a PS stream.
 */
/* package */ final class PsDurationReader {

  /**
   * Handed out through getTimestampAdjuster; both SCR values pass through its adjustTsTimestamp method before the
   * subtraction in readDuration.
   */
  private final TimestampAdjuster timestampAdjuster;

  private final ParsableByteArray packetBuffer;

  /**
   * Stays C.TIME_UNSET unless both an end SCR and a start SCR are found.
   */
  private long durationUs;

  /**
   * Each set flag records that its search has already run; the matching value may still be
   * C.TIME_UNSET if no usable pack header was in the window.
   */
  private boolean startScrUsSet;
  private long startScrUs;
  private boolean endScrUsSet;
  private long endScrUs;

  private boolean isFinished;

  public PsDurationReader() {
    timestampAdjuster = new TimestampAdjuster(/* firstSampleTimestampUs= */ 0);
    startScrUs = C.TIME_UNSET;
    endScrUs = C.TIME_UNSET;
    durationUs = C.TIME_UNSET;
    packetBuffer = new ParsableByteArray();
  }

  /**
   * Returns duration of the stream, regardless of {@link #isFinished()}.
   *
   * @return The duration of the stream.
   */
  public long getDurationUs() {
    return durationUs;
  }

  /**
   * Returns the {@link TimestampAdjuster} used to calculate the duration.
   *
   * @return The {@link TimestampAdjuster} used to calculate the duration.
   */
  public TimestampAdjuster getTimestampAdjuster() {
    return timestampAdjuster;
  }

  /**
   * Returns whether reading the duration has finished.
   *
   * @return {@code true} if reading the duration has finished.
   */
  public boolean isFinished() {
    return isFinished;
  }

  /**
   * Reads the duration.
   *
   * @param input The {@link ExtractorInput} from which data should be read.
   * @param seekPosition The seek position that should be used if the duration is not yet fully
   *     read.
   * @return {@link Extractor#RESULT_CONTINUE} to continue reading, or {@link Extractor#RESULT_SEEK}
   *     if the input should seek to the position held in {@code seekPosition}.
   * @throws IOException If an error occurs reading from the input.
   * @throws InterruptedException If the thread is interrupted.
   */
  public int readDuration(ExtractorInput input, PositionHolder seekPosition)
      throws IOException, InterruptedException {
    // The order of these checks makes the steps run end first, then start. A missing end SCR
    // finishes at once without the second search, so a stream with no pack header in its last
    // bytes costs only one window read.
    if (!endScrUsSet) {
      return readEndScr(input, seekPosition);
    }
    if (endScrUs == C.TIME_UNSET) {
      return finishReadDuration(input);
    }
    if (!startScrUsSet) {
      return readStartScr(input, seekPosition);
    }
    if (startScrUs == C.TIME_UNSET) {
      return finishReadDuration(input);
    }
    // Both values go through the same adjuster before subtracting.
    long firstScrUs = timestampAdjuster.adjustTsTimestamp(startScrUs);
    long lastScrUs = timestampAdjuster.adjustTsTimestamp(endScrUs);
    durationUs = lastScrUs - firstScrUs;
    return finishReadDuration(input);
  }

  /**
   * Checks the nine bytes that follow a 0x000001BA start code. Mask 0xC4 on byte 0 requires the
   * top two bits to be 01 and bit 2 to be set. Bytes 2 and 4 must have bit 2 set, byte 5 bit 0,
   * and byte 8 both low bits. Any failing bit rejects the candidate, and the searches keep
   * scanning past it.
   */
  private static boolean isPackHeader(byte[] packetBuffer) {
    // Check the marker bits of the pack header.
    if ((packetBuffer[0] & 0xC4) != 0x44) {
      return false;
    }
    if ((packetBuffer[2] & 0x04) != 0x04) {
      return false;
    }
    if ((packetBuffer[4] & 0x04) != 0x04) {
      return false;
    }
    if ((packetBuffer[5] & 0x01) != 0x01) {
      return false;
    }
    if ((packetBuffer[8] & 0x03) != 0x03) {
      return false;
    }
    return true;
  }

  /**
   * Every outcome, found or not, ends here: isFinished becomes true and readDuration returns
   * RESULT_CONTINUE.
   */
  private int finishReadDuration(ExtractorInput input) {
    packetBuffer.reset(Util.EMPTY_BYTE_ARRAY);
    isFinished = true;
    input.resetPeekPosition();
    return Extractor.RESULT_CONTINUE;
  }

  /**
   * Combines four bytes most significant first, masking each with 0xFF so negative bytes don't
   * spread sign bits. Example: bytes 00 00 01 BA give 0x1BA, the value both searches compare
   * against.
   */
  private static int readBigEndianInt(byte[] packetBuffer, int position) {
    return (0xFF & packetBuffer[position]) << 24
        | (0xFF & packetBuffer[position + 1]) << 16
        | (0xFF & packetBuffer[position + 2]) << 8
        | (0xFF & packetBuffer[position + 3]);
  }

  private int readStartScr(ExtractorInput input, PositionHolder seekPosition)
      throws IOException, InterruptedException {
    long inputLength = input.getLength();
    // Caps the window at 20000 bytes; a shorter input is read whole, so a 5000-byte input gives a
    // 5000-byte window.
    int bytesToSearch = (int) Math.min(20000L, inputLength);
    long searchStartPosition = input.getPosition();
    // The start window must begin at offset 0. Any other position first asks for a seek there and
    // returns RESULT_SEEK; the next call finds position 0 and reads.
    if (searchStartPosition != 0) {
      // Seek to the start of the input.
      seekPosition.position = 0;
      return Extractor.RESULT_SEEK;
    }
    packetBuffer.reset(bytesToSearch);
    input.resetPeekPosition();
    input.peekFully(packetBuffer.getData(), 0, bytesToSearch);
    startScrUs = findStartScr(packetBuffer);
    // Set even when findStartScr returned C.TIME_UNSET, so readDuration moves on to finishing
    // instead of searching again.
    startScrUsSet = true;
    return Extractor.RESULT_CONTINUE;
  }

  private long findStartScr(ParsableByteArray packetBuffer) {
    int startOffset = packetBuffer.getPosition();
    int endOffset = packetBuffer.limit();
    // The forward scan returns the first pack header whose SCR parses. The bound keeps
    // searchPosition + 3 below endOffset, so the four-byte read stays inside the window.
    for (int searchPosition = startOffset; searchPosition < endOffset - 3; searchPosition++) {
      int startCodeSuffix = readBigEndianInt(packetBuffer.getData(), searchPosition);
      if (startCodeSuffix == 0x1BA) {
        // We found a pack header. Try and read the SCR field.
        packetBuffer.setPosition(searchPosition + 4);
        long scrValue = readScr(packetBuffer);
        // A start code followed by bytes that fail the marker check does not stop the search;
        // scanning continues at the next offset.
        if (scrValue != C.TIME_UNSET) {
          return scrValue;
        }
      }
    }
    return C.TIME_UNSET;
  }

  private int readEndScr(ExtractorInput input, PositionHolder seekPosition)
      throws IOException, InterruptedException {
    long inputLength = input.getLength();
    int bytesToSearch = (int) Math.min(20000L, inputLength);
    // Example: a 1,000,000-byte input gives bytesToSearch 20000 and a window starting at 980000;
    // an input shorter than 20000 bytes gives a window starting at 0.
    long searchStartPosition = inputLength - bytesToSearch;
    // Returning RESULT_SEEK here leaves endScrUsSet false, so the call after the seek re-enters this
    // method and reads the window.
    if (input.getPosition() != searchStartPosition) {
      // Seek to the last bytes of the input.
      seekPosition.position = searchStartPosition;
      return Extractor.RESULT_SEEK;
    }
    packetBuffer.reset(bytesToSearch);
    input.resetPeekPosition();
    input.peekFully(packetBuffer.getData(), 0, bytesToSearch);
    endScrUs = findEndScr(packetBuffer);
    endScrUsSet = true;
    return Extractor.RESULT_CONTINUE;
  }

  private long findEndScr(ParsableByteArray packetBuffer) {
    int startOffset = packetBuffer.getPosition();
    int endOffset = packetBuffer.limit();
    // Scans backward from the last offset where four bytes still fit, so the last parseable pack
    // header in the window wins.
    for (int searchPosition =
            endOffset - 4;
        searchPosition >= startOffset;
        searchPosition--) {
      int startCodeSuffix = readBigEndianInt(packetBuffer.getData(), searchPosition);

      if (startCodeSuffix == 0x1BA) {
        // We found a pack header. Try and read the SCR field.
        packetBuffer.setPosition(searchPosition + 4);
        long scrValue = readScr(packetBuffer);
        if (scrValue != C.TIME_UNSET) {
          return scrValue;
        }
      }
    }
    return C.TIME_UNSET;
  }

  /**
   * Reads an SCR value from the pack header in {@code packetBuffer}.
   *
   * @param packetBuffer The buffer to read the pack header from.
   * @return The SCR value, or {@link C#TIME_UNSET} if fewer than nine bytes are left in
   *     {@code packetBuffer} or they are not a valid pack header.
   */
  public static long readScr(ParsableByteArray packetBuffer) {
    int originalPosition = packetBuffer.getPosition();
    if (packetBuffer.bytesLeft() < 9) {
      return C.TIME_UNSET;
    }
    // The nine bytes are copied into a fresh array before the marker check, so isPackHeader and
    // parseScr work on fixed indices 0 to 8.
    byte[] scrBytes = new byte[9];
    packetBuffer.readBytes(scrBytes, 0, scrBytes.length);
    packetBuffer.setPosition(originalPosition);
    if (!isPackHeader(scrBytes)) {
      return C.TIME_UNSET;
    }
    return parseScr(scrBytes);
  }

  private static long parseScr(byte[] scrBytes) {
    // Joins the 33-bit SCR base around the marker bits. Byte 0 bits 5-3 become bits 32-30, byte 0
    // bits 1-0 become 29-28, byte 1 becomes 27-20, byte 2 bits 7-3 become 19-15, byte 2 bits 1-0
    // become 14-13, byte 3 becomes 12-5, and byte 4 bits 7-3 become 4-0. The long masks keep the
    // shift by 30 from overflowing an int.
    return (scrBytes[0] & 0x38L) >> 3 << 30
        | (scrBytes[0] & 0x03L) << 28
        | (scrBytes[1] & 0xFFL) << 20
        | (scrBytes[2] & 0xF8L) >> 3 << 15
        | (scrBytes[2] & 0x03L) << 13
        | (scrBytes[3] & 0xFFL) << 5
        | (scrBytes[4] & 0xF8L) >> 3;
  }

}
