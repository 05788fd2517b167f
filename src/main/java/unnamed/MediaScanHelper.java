package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class MediaScanHelper {
    private static final String[] intentActions;

    static {
        // Decodes the class's string table with a repeating XOR key.
        String[] decoded = new String[8];
        String encoded = "";
        int encodedLength = 92;
        char chunkLength = '\r';
        int end = -1;
        int count = 0;
        outer:
        while (true) {
            int start = end + 1;
            String chunk = encoded.substring(start, start + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int position = 0;
                int decodeNext;
                if (length <= 1) {
                    decodeNext = 1;
                } else {
                    decodeNext = 0;
                }
                while (true) {
                    if (decodeNext != 0) {
                        int keyIndex = position;
                        while (true) {
                            char original = chars[position];
                            int slot = keyIndex % 7;
                            int key = 116;
                            if (slot != 0) {
                                if (slot != 1) {
                                    if (slot != 2) {
                                        if (slot != 3) {
                                            if (slot != 4) {
                                                if (slot != 5) {
                                                    key = 90;
                                                }
                                            } else {
                                                key = 36;
                                            }
                                        } else {
                                            key = 15;
                                        }
                                    } else {
                                        key = 54;
                                    }
                                }
                            } else {
                                key = 74;
                            }
                            chars[position] = (char) (original ^ key);
                            keyIndex++;
                            if (length != 0) {
                                break;
                            }
                            position = length;
                        }
                        position = keyIndex;
                        decodeNext = 0;
                        continue;
                    }
                    if (length <= position) {
                        String value = new String(chars).intern();
                        int next;
                        if (pass != 0) {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            end = start + chunkLength;
                            if (end < encodedLength) {
                                chunkLength = encoded.charAt(end);
                                count = nextCount;
                                continue outer;
                            }
                            encoded = "";
                            count = nextCount;
                            encodedLength = 21;
                            chunkLength = '\u000b';
                            next = -1;
                        } else {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            next = start + chunkLength;
                            if (next >= encodedLength) {
                                intentActions = decoded;
                                break outer;
                            }
                            chunkLength = encoded.charAt(next);
                            count = nextCount;
                        }
                        start = next + 1;
                        chunk = encoded.substring(start, start + chunkLength);
                        pass = 0;
                        break;
                    }
                    decodeNext = 1;
                }
            }
        }
    }

    public static void broadcastFileScan(Context applicationContext, File fileToScan) {
        Intent intent = new Intent(intentActions[2]);
        intent.setData(Uri.fromFile(fileToScan));
        applicationContext.sendBroadcast(intent);
    }

    public static void broadcastPathScan(Context applicationContext, String fileToScan) {
        broadcastFileScan(applicationContext, new File(fileToScan));
    }
}
