package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class RemoteConfigLoader {
    private static final String defaultConfigKey;
    private static final String[] keys;
    private static final String configKey;
    private static final String fallbackKey;

    // Decodes the XOR-obfuscated key table.
    static {
        String[] decoded = new String[9];
        String encoded = "";
        int limit = 118;
        int position = -1;
        char segmentLength = '\u0007';
        int count = 0;
        outer: while (true) {
            int start = position + 1;
            String segment = encoded.substring(start, start + segmentLength);
            int pass = -1;
            while (true) {
                char[] chars = segment.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int xorPending;
                if (charCount <= 1) {
                    xorPending = 1;
                } else {
                    xorPending = 0;
                }
                while (true) {
                    if (xorPending != 0) {
                        int keyIndex = index;
                        while (true) {
                            char ch = chars[index];
                            int keyPos = keyIndex % 7;
                            chars[index] = (char) (ch ^ (keyPos != 0
                                    ? keyPos != 1 ? keyPos != 2 ? keyPos != 3 ? keyPos != 4 ? keyPos != 5 ? 115 : 74 : 70 : 11 : 80 : 104
                                    : 23));
                            keyIndex++;
                            if (charCount != 0) {
                                break;
                            }
                            index = charCount;
                        }
                        index = keyIndex;
                        xorPending = 0;
                        continue;
                    }
                    if (charCount <= index) {
                        String value = new String(chars).intern();
                        int next;
                        if (pass != 0) {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            position = start + segmentLength;
                            if (position < limit) {
                                segmentLength = encoded.charAt(position);
                                count = nextCount;
                                continue outer;
                            }
                            encoded = "";
                            count = nextCount;
                            limit = 84;
                            next = -1;
                            segmentLength = ')';
                        } else {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            next = start + segmentLength;
                            if (next >= limit) {
                                keys = decoded;
                                defaultConfigKey = keys[7];
                                configKey = keys[3];
                                fallbackKey = keys[5];
                                break outer;
                            }
                            segmentLength = encoded.charAt(next);
                            count = nextCount;
                        }
                        start = next + 1;
                        segment = encoded.substring(start, start + segmentLength);
                        pass = 0;
                        break;
                    }
                    xorPending = 1;
                }
            }
        }
    }

    public static JSONObject loadConfig(Context context) {
        JSONObject override = null;
        boolean toggle = DebugFlags.fallbackEnabled;
        String storedKey = AppPrefs.getString(context, keys[6], null);
        if (StringUtils.startsWith(storedKey, keys[0]) || StringUtils.startsWith(storedKey, keys[1])) {
            override = readConfigJson(context, storedKey);
        } else {
            override = readConfigJson(context, keys[7]);
            if (androidx.appsupport.internal.widget.a.a) {
                toggle = !toggle;
                DebugFlags.fallbackEnabled = toggle;
            }
        }
        return override;
    }

    private static JSONObject readConfigJson(Context context, String key) {
        JSONObject result = null;
        String resp = null;
        try {
            resp = PingSender.send(context, key, keys[2], context.getPackageName());
            if (null != resp) {
                result = new JSONObject(resp);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
