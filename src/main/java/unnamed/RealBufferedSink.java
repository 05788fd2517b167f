/*
 * Buffers writes bound for a ByteSink in an okio Buffer and forwards them in whole segments. Each
 * write appends to the buffer and then calls emitCompleteSegments, which passes the bytes in full
 * segments to the sink and keeps the partly filled tail; emit and flush also push the tail, and
 * flush then flushes the sink. Once close has run, the methods that check the closed flag throw
 * IllegalStateException.
 */
package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.ByteString;
import okio.Source;
import okio.Timeout;

final class RealBufferedSink implements BufferedByteSink {
  /**
   * Holds bytes not yet passed to the sink. It is public, so code writing into it directly skips
   * both the closed check and the automatic emission.
   */
  public final Buffer buffer = new Buffer();
  public final ByteSink sink;
  /**
   * Set only by close, and set even when that close fails.
   */
  boolean closed;

  RealBufferedSink(ByteSink sink) {
    if (sink == null) throw new NullPointerException("sink == null");
    this.sink = sink;
  }

  @Override public Buffer buffer() {
    return this.buffer;
  }

  @Override public void write(Buffer source, long byteCount) throws IOException {
    if (this.closed) throw new IllegalStateException("closed");
    this.buffer.write(source, byteCount);
    emitCompleteSegments();
  }

  @Override public BufferedByteSink writeUtf8(String string) throws IOException {
    if (this.closed) throw new IllegalStateException("closed");
    this.buffer.writeUtf8(string);
    return emitCompleteSegments();
  }

  @Override public BufferedByteSink writeBytes(byte[] source) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.write(source);
    return emitCompleteSegments();
  }

  @Override public BufferedByteSink writeByteString(ByteString byteString) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.write(byteString);
    return emitCompleteSegments();
  }

  @Override public Timeout timeout() {
    return sink.timeout();
  }

  @Override public BufferedByteSink writeBytesRange(byte[] source, int offset, int byteCount)
      throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.write(source, offset, byteCount);
    return emitCompleteSegments();
  }

  @Override public long writeAll(Source source) throws IOException {
    if (source == null) throw new IllegalArgumentException("source == null");
    long totalBytesRead = 0L;
    while (true) {
      // Each round reads up to 8192 bytes straight into the buffer and emits complete segments
      // before the next read; the loop stops when the source returns -1. Example: reads of 8192,
      // 8192 and 3616 from a 20000-byte source return 20000.
      long readCount = source.read(buffer, 8192L);
      if (readCount == -1L) break;
      totalBytesRead += readCount;
      emitCompleteSegments();
    }
    return totalBytesRead;
  }

  @Override public BufferedByteSink writeByte(int value) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.writeByte(value);
    return emitCompleteSegments();
  }

  @Override public BufferedByteSink writeShort(int value) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.writeShort(value);
    return emitCompleteSegments();
  }

  @Override public BufferedByteSink writeInt(int value) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.writeInt(value);
    return emitCompleteSegments();
  }

  @Override public BufferedByteSink writeLong(long value) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.writeLong(value);
    return emitCompleteSegments();
  }

  @Override public BufferedByteSink writeDecimalLong(long value) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.writeDecimalLong(value);
    return emitCompleteSegments();
  }

  @Override public BufferedByteSink writeHexLong(long value) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    buffer.writeHexadecimalUnsignedLong(value);
    return emitCompleteSegments();
  }

  @Override public BufferedByteSink emit() throws IOException {
    if (closed) throw new IllegalStateException("closed");
    long byteCount = buffer.size();
    if (byteCount > 0) sink.write(buffer, byteCount);
    return this;
  }

  @Override public BufferedByteSink emitCompleteSegments() throws IOException {
    if (closed) throw new IllegalStateException("closed");
    // completeSegmentByteCount leaves out the last, partly filled segment, so small writes stay
    // buffered until a segment fills or emit, flush or close runs.
    long byteCount = buffer.completeSegmentByteCount();
    if (byteCount > 0) sink.write(buffer, byteCount);
    return this;
  }

  @Override public void flush() throws IOException {
    if (this.closed) throw new IllegalStateException("closed");
    if (this.buffer.size() > 0L) {
      this.sink.write(this.buffer, this.buffer.size());
    }
    this.sink.flush();
  }

  @Override public void close() throws IOException {
    // A second close returns at once, without touching the sink again.
    if (this.closed) return;

    // Emit buffered data to the underlying sink. If this fails, we still need
    // to close the sink; otherwise we risk leaking resources.
    Throwable thrown = null;
    try {
      if (buffer.size() > 0) {
        sink.write(buffer, buffer.size());
      }
    } catch (Throwable e) {
      thrown = e;
    }

    try {
      // The sink is closed even when writing the buffered bytes failed; if both steps fail, only
      // the write error is kept.
      sink.close();
    } catch (Throwable e) {
      if (thrown == null) thrown = e;
    }

    // Marked closed before rethrowing, so a failed close is not retried and later writes are
    // rejected.
    closed = true;

    if (thrown != null) Util.rethrow(thrown);
  }

  @Override public String toString() {
    return "buffer(" + sink + ")";
  }
}
