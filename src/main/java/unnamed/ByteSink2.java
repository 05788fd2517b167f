package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.ByteString;
import okio.Source;

public interface ByteSink2 extends ByteSink {

  Buffer buffer();

  ByteSink2 writeUtf8(String string)
    throws IOException;

  ByteSink2 writeByte(int value)
    throws IOException;

  ByteSink2 writeShort(int value)
    throws IOException;

  ByteSink2 writeInt(int value)
    throws IOException;

  ByteSink2 writeLong(long value)
    throws IOException;

  @Override
  void flush()
    throws IOException;

  ByteSink2 writeBytes(byte[] source)
    throws IOException;

  long writeAll(Source source)
    throws IOException;

  ByteSink2 writeByteString(ByteString byteString)
    throws IOException;

  ByteSink2 writeDecimalLong(long value)
    throws IOException;

  ByteSink2 emit()
    throws IOException;

  ByteSink2 writeBytesRange(byte[] source, int offset, int byteCount)
    throws IOException;

  ByteSink2 emitCompleteSegments()
    throws IOException;

  ByteSink2 writeHexLong(long value)
    throws IOException;
}
