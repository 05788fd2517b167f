/*
 * Declares a byte sink that adds an okio Buffer and typed writes to ByteSink: UTF-8 text, bytes,
 * shorts, ints, longs, byte arrays and ranges, ByteStrings, and decimal and hex longs, plus emit
 * and emitCompleteSegments. Every write method except writeAll returns a BufferedByteSink, so
 * calls can be chained; writeAll reads an okio Source and returns a long.
 */
package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.ByteString;
import okio.Source;

public interface BufferedByteSink extends ByteSink {

  Buffer buffer();

  BufferedByteSink writeUtf8(String string)
    throws IOException;

  BufferedByteSink writeByte(int value)
    throws IOException;

  BufferedByteSink writeShort(int value)
    throws IOException;

  BufferedByteSink writeInt(int value)
    throws IOException;

  BufferedByteSink writeLong(long value)
    throws IOException;

  @Override
  void flush()
    throws IOException;

  BufferedByteSink writeBytes(byte[] source)
    throws IOException;

  long writeAll(Source source)
    throws IOException;

  BufferedByteSink writeByteString(ByteString byteString)
    throws IOException;

  BufferedByteSink writeDecimalLong(long value)
    throws IOException;

  BufferedByteSink emit()
    throws IOException;

  BufferedByteSink writeBytesRange(byte[] source, int offset, int byteCount)
    throws IOException;

  BufferedByteSink emitCompleteSegments()
    throws IOException;

  BufferedByteSink writeHexLong(long value)
    throws IOException;
}
