/*
 * Reads and writes text files in the app's cache directory and fetches text over HTTP, either of
 * which can be parsed as JSON. Every read path returns null instead of throwing: a missing or
 * unreadable file, a non-200 response, a stream error or bad JSON all give null. readStream
 * decodes both sources as UTF-8, the charset writeCacheFile writes, and getCacheLastModified
 * reports the cache file's age.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ConfigStorage {

    static String readCachedString(final Context context, final String filename) {
        String content = null;
        InputStream in = null;

        try {
            //创建缓存目录
            ensureCacheDir(context);
            final File file = new File(context.getCacheDir(), filename);
            // A missing or unreadable file yields null, the same as a read error.
            if (file.exists() && file.canRead()) {
                // readStream closes the file stream itself
                content = readStream(new FileInputStream(file), 1024);
            }
        } catch (Throwable e) {
        } finally {
            CloseUtils.closeQuietly(in);
        }
        return content;
    }

    static String fetchUrlString(String urlString) {
        String content = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urlString).openConnection();
            connection.setRequestProperty("Custom-User-Agent", "MAD-SUPPORT");
            connection.setDoInput(true);
            // Both timeouts are 10 seconds; running past either throws, and the catch turns that
            // into null.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.connect();
            int responseCode = connection.getResponseCode();
            // Any status other than 200 leaves content null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                content = readStream(connection.getInputStream(), 1024);
            }
        } catch (Throwable e1) {
        }
        return content;
    }

    public static JSONObject readCachedJson(Context context, String filename) {
        JSONObject outJson = null;
        try {
            String content = readCachedString(context, filename);
            // Empty text, like null, gives null rather than a JSON parse error.
            if (!TextUtils.isEmpty(content)) {
                outJson = new JSONObject(content);
            }
        } catch (Throwable e) {
        }
        return outJson;
    }

    public static JSONObject fetchJson(String urlString) {
        JSONObject outJson = null;
        try {
            String content = fetchUrlString(urlString);
            if (!TextUtils.isEmpty(content)) {
                outJson = new JSONObject(content);
            }
        } catch (Throwable e) {
        }
        return outJson;
    }

    public static long getCacheLastModified(Context context, String filename) {
        File file = new File(context.getCacheDir(), filename);
        // A missing file reports 0, which compares as older than any real modification time.
        if (file.exists()) {
            return file.lastModified();
        }
        return 0;
    }

    static void ensureCacheDir(Context context) {
        if (!context.getCacheDir().exists()) {
            context.getCacheDir().mkdirs();
        }
    }

    public static void writeCacheFile(Context context, String content, String filename) {
        FileOutputStream fos = null;
        try {
            //创建缓存目录
            ensureCacheDir(context);
            // A FileOutputStream opened without append replaces any earlier file of that name.
            fos = new FileOutputStream(new File(context.getCacheDir(), filename));
            byte[] bytes = content.getBytes("UTF-8");
            fos.write(bytes);
            fos.flush();
        } catch (Throwable e) {
            // Failures are printed and swallowed, so the caller is not told that a write failed.
            e.printStackTrace();
        } finally {
            CloseUtils.closeQuietly(fos);
        }
    }

    private static String readStream(InputStream in, int bufferSize) {
        char[] buf = new char[bufferSize];
        StringBuilder builder = new StringBuilder();
        Reader reader = null;
        try {
            reader = new InputStreamReader(in, "UTF-8");
            // Each read fills at most bufferSize chars, and only the count actually read is
            // appended, so a short last chunk adds no stale chars.
            for (int count; (count = reader.read(buf)) != -1; ) {
                builder.append(buf, 0, count);
            }
            return builder.toString();
        } catch (Throwable e) {
            // A stream that fails partway gives no text rather than a truncated one.
            return null;
        } finally {
            // Closing the reader also closes the stream it wraps; closeQuietly swallows any error
            // from closing in a second time.
            CloseUtils.closeQuietly(reader);
            CloseUtils.closeQuietly(in);
        }
    }

}
