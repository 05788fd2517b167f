/*
 * Parses trimmed text into a boolean, int or long, returning the given default when the text is
 * null, empty or fails to parse, and printing the stack trace on failure.
 */
package unnamed;

public class StringParser {
    /**
     * Boolean.parseBoolean does not throw: any non-empty text other than "true" in any case, such
     * as "yes" or " ", gives false rather than the default.
     */
    public static boolean parseBooleanOrDefault(String text, boolean defaultValue) {
        if (text != null && text.length() > 0) {
            try {
                return Boolean.parseBoolean(text.trim());
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Non-numeric or out-of-range text, e.g. "12a" or "3000000000", and whitespace-only text fall
     * back to the default.
     */
    public static int parseIntOrDefault(String text, int defaultValue) {
        if (text != null && text.length() > 0) {
            try {
                return Integer.parseInt(text.trim());
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Same as the int version with the long range, e.g. "3000000000" parses while
     * "9223372036854775808" falls back.
     */
    public static long parseLongOrDefault(String text, long defaultValue) {
        if (text != null && text.length() > 0) {
            try {
                return Long.parseLong(text.trim());
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return defaultValue;
    }
}
