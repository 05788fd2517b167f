/*
 * Declares a buffered read API over an okio Source. It covers raw bytes, fixed-width integers and
 * text, plus buffer access, look-ahead, searching, skipping and copying.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.ByteString;
import okio.Source;

/**
 * Extending okio's Source also requires read(Buffer, long), timeout() and close() from
 * implementers, alongside the methods declared here.
 */
public interface BufferedByteSource extends Source {

    byte[] readByteArray(long byteCount) throws IOException;
    byte readByte() throws IOException;
    void readFully(byte[] sink) throws IOException;
    int read(byte[] sink, int offset, int byteCount) throws IOException;
    long readLong() throws IOException;
    short readShort() throws IOException;
    int readInt() throws IOException;
    short readShortLe() throws IOException;
    int readIntLe() throws IOException;
    String readUtf8(long byteCount) throws IOException;
    String readString(Charset charset) throws IOException;
    String readUtf8Line() throws IOException;
    byte[] readAll() throws IOException;
    Buffer buffer();
    InputStream inputStream();
    void require(long byteCount) throws IOException;
    /**
     * request reports availability as a boolean, while require returns nothing, so any shortfall
     * there can only surface as its IOException.
     */
    boolean request(long byteCount) throws IOException;
    boolean exhausted() throws IOException;
    long indexOf(byte value) throws IOException;
    boolean rangeEquals(long offset, ByteString bytes) throws IOException;
    void skip(long byteCount) throws IOException;
    long byteCount() throws IOException;
    long remaining() throws IOException;
    ByteString peek(long byteCount) throws IOException;
    void copyTo(Buffer out, long offset) throws IOException;
}
