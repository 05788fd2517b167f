/*
 * Builds a table of seven strings once, at class load, by XOR-decoding chunks in two passes. It
 * also offers a helper that copies one stream into another through a buffer of a given size.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StringTable {

    private static final String[] strings;
    static {
        String[] decoded = new String[7];
        String data = "";
        int dataLength = 48;
        int chunkLength = 16;
        int end = -1;
        int count = 0;
        boolean lastPart = false;
        // Each chunk is XOR-decoded with a repeating 7-value key; the length of the next chunk precedes it
        while (true) {
            int start = end + 1;
            // Chunks sit back to back with one length character between them. End points at that
            // separator, so the next chunk starts one past it.
            char[] chars = data.substring(start, start + chunkLength).toCharArray();
            int index = 0;
            do {
                int keyIndex = index % 7;
                chars[index] = (char) ((keyIndex != 0
                        ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 24 : 73 : 44 : 37 : 102 : 29
                        : 124) ^ chars[index]);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            end = start + chunkLength;
            // While data remains, the character at end gives the next chunk's length. When a pass
            // is used up, the counters reset for the second pass, and lastPart stops the loop
            // after that pass.
            if (end < dataLength) {
                chunkLength = data.charAt(end);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = 13;
            chunkLength = 5;
            end = -1;
            lastPart = true;
        }
        strings = decoded;
    }

    /**
     * Writes each filled part of the buffer until read returns -1, then flushes.
     */
    public static void copyStream(final InputStream in, final OutputStream out, final int size) throws IOException {
        final byte[] b = new byte[size];
        boolean debug = StringUtils.debug;
        int read = in.read(b);
        if (debug || read != -1) {
            do {
                out.write(b, 0, read);
                read = in.read(b);
            } while (read != -1);
        }
        out.flush();
    }
}
