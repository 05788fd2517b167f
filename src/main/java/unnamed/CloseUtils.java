/*
 * Closes a stream or disconnects an HTTP connection, doing nothing for null and swallowing any
 * Throwable the call throws.
 */
package unnamed;

import java.io.Closeable;
import java.net.HttpURLConnection;

public class CloseUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void closeQuietly(HttpURLConnection connection) {
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Throwable ignored) {
            }
        }
    }
}
