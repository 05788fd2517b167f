package unnamed;

public class StringParser {
    /**
     * Null or empty input returns the default; any other text except "true", ignoring case, gives
     * false.
     */
    public static boolean parseBooleanOrDefault(String str, boolean z) {
        if (str != null && str.length() > 0) {
            try {
                return Boolean.parseBoolean(str.trim());
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return z;
    }

    /**
     * Malformed or out-of-range text logs the stack trace and returns the default.
     */
    public static int parseIntOrDefault(String str, int i) {
        if (str != null && str.length() > 0) {
            try {
                return Integer.parseInt(str.trim());
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return i;
    }

    public static long parseLongOrDefault(String str, long j) {
        if (str != null && str.length() > 0) {
            try {
                return Long.parseLong(str.trim());
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return j;
    }
}
