/*
 * Parses a configuration string into a concurrent key-to-string map. It tries a JSON object first
 * and, if anything in that fails, falls back to delimited key=value pairs. Typed getters turn
 * stored strings into ints, longs or booleans through StringParser, falling back to the caller's
 * default. The static fallbackEnabled flag changes how parse enters its loops and makes
 * construction flip WidgetState.toggle.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import androidx.appsupport.internal.widget.WidgetState;

public class DebugFlags {
    private static final String delimiter;

    static {
        // The delimiter is built at class load by XOR-ing each character with a key chosen by its
        // position modulo 7, and the result is interned.
        char[] array = "a\0".toCharArray();
        int N = array.length;
        for (int i = 0; i < N; i++) {
            int keyIndex = i % 7;
            array[i] = (char) (array[i] ^ (keyIndex != 0
                    ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 49 : 96 : 33 : 82 : 122 : 124 : 61));
        }
        delimiter = String.valueOf(array).intern();
    }


    public static boolean fallbackEnabled;

    private String rawConfig;

    private Map<String, String> values;

    public DebugFlags(String rawConfig) {
        this.values = new ConcurrentHashMap<>();
        this.rawConfig = rawConfig;
        // fallbackEnabled is read before parse runs; if it was set, WidgetState.toggle is inverted
        // once per constructed instance.
        boolean flag = fallbackEnabled;
        parse();
        if (flag) WidgetState.toggle = !WidgetState.toggle;
    }

    private void parse() {
        boolean fallbackEnabled = DebugFlags.fallbackEnabled;
        if (!StringUtils.isBlank(rawConfig)) {
            try {
                JSONObject json = new JSONObject(rawConfig);
                boolean A;
                // Without fallbackEnabled, the loop runs only when there is at least one key; both
                // keys and values are trimmed.
                Iterator<String> iit = json.keys();
                if (fallbackEnabled || iit.hasNext()) do {
                    String name = iit.next().trim();
                    // optString always returns a string, which matters because ConcurrentHashMap
                    // rejects null values.
                    values.put(name, json.optString(name, "").trim());
                    A = iit.hasNext();
                } while (A);
            } catch (Throwable ignore) {
                // Not JSON: read delimited key=value pairs
                String[] arr = rawConfig.split(delimiter);
                // The split above treats the delimiter as a regular expression.
                int size = arr.length;
                int i = 0;
                if (fallbackEnabled || i < size) {
                    do {
                        // A limit of 2 keeps later '=' signs in the value: "a=b=c" stores key "a"
                        // with value "b=c". Entries without '=' are skipped, and a repeated key
                        // keeps its last value.
                        String[] pair = arr[i].split("=", 2);
                        if (pair.length == 2) {
                            values.put(pair[0].trim(), pair[1].trim());
                        }
                        i++;
                    } while (i < size);
                }
            }
        }
    }

    /**
     * Nesneyi yok eden metottur.
     */
    public void release() {
        // After release, getStringOrDefault and the typed getters return their defaults because
        // values is null.
        rawConfig = null;
        values.clear();
        values = null;
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public Map<String, String> getValues() {
        // The live map is returned, not a copy, so changes made by callers affect later lookups.
        return values;
    }

    public int getInt(String key, int defaultValue) {
        return StringParser.parseIntOrDefault(getStringOrDefault(key, null), defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return StringParser.parseLongOrDefault(getStringOrDefault(key, null), defaultValue);
    }

    public String getString(String key) {
        return getStringOrDefault(key, null);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        if (key == null || values == null) {
            return defaultValue;
        }
        // A key stored with an empty value returns the empty string, not the default, and the
        // typed getters pass that string on to StringParser.
        return values.containsKey(key) ? values.get(key) : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return StringParser.parseBooleanOrDefault(getStringOrDefault(key, null), defaultValue);
    }
}
