package unnamed;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

public class StringUtils {
    private static final String[] strings;

    static {
        // Decodes the packed string table: each segment is prefixed by its length
        // and XOR-masked with a 7-step rotating key.
        String[] decoded = new String[10];
        int index = 0;
        String data = "";
        int dataLength = 98;
        char partLength = '\u0007';
        int position = -1;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] temp = data.substring(position, position + partLength).toCharArray();
            int a = 0;
            do {
                int slot = a % 7;
                temp[a] ^= slot == 0 ? 34 : slot == 1 ? 93 : slot == 2 ? 121 : slot == 3 ? 66 : slot == 4 ? 49 : slot == 5 ? 39 : 35;
                a++;
            } while (a < temp.length);
            decoded[index++] = new String(temp).intern();
            position += partLength;
            if (position < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = 9;
            partLength = '\u0003';
            position = -1;
            secondBlock = true;
        }
        strings = decoded;
    }

    public static boolean debug = false;

    public static boolean isEqual(String str1, String str2) {
        return str1 != null && str2 != null && str1.equals(str2);
    }

    public static boolean isEqualIgnoreCase(String str1, String str2) {
        return str1 != null && str2 != null && str1.equalsIgnoreCase(str2);
    }

    public static String formatSize(long size) {

        if (size < 0)
            return strings[0];
        if (size >= 0 && size < 1024) {
            return size + strings[5];
        }

        int z = (63 - Long.numberOfLeadingZeros(size)) / 10;
        return String.format(Locale.getDefault(), strings[3], (double) size / (1L << (z * 10)), strings[7].charAt(z));
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isAnyBlank(String... values) {
        if (values != null && values.length > 0) {
            for (String value : values) {
                if (StringUtils.isBlank(value)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static String hash(String text) {
        if (StringUtils.isBlank(text)) {
            throw new NullPointerException(strings[6]);
        }
        for (int i = 0; i < 3; ++i) {
            try {
                MessageDigest digest;
                digest = MessageDigest.getInstance(strings[8]);
                digest.update(text.getBytes(strings[4]));
                return String.format(strings[9], new BigInteger(1, digest.digest()));
            } catch (Throwable throwable) {
            }
        }
        return String.valueOf(text.hashCode());
    }

    public static String readStream(InputStream is, int maxreadInBytes) {
        char[] readBuffer = new char[maxreadInBytes];
        boolean debug = StringUtils.debug;
        StringBuilder sb = new StringBuilder();
        Reader reader = null;
        try {
            reader = new InputStreamReader(is, strings[1]);
            int bufferLen = reader.read(readBuffer);
            if (debug || bufferLen != -1) {
                do {
                    sb.append(readBuffer, 0, bufferLen);
                    bufferLen = reader.read(readBuffer);
                } while (bufferLen != -1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeQuietly(reader);
            CloseUtils.closeQuietly(is);
        }
        return sb.toString();
    }

    public static boolean startsWith(String text, String substring) {
        return text != null && substring != null && text.startsWith(substring);
    }
}
