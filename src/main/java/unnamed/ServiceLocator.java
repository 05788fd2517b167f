package unnamed;

import android.content.Context;

public class ServiceLocator {

    /** The system service of that name when it is of the given type; null without one (or without a context). */
    public static <T> T getSystemService(Context context, Class<T> type, String name) {
        if (context == null || name == null) {
            return null;
        }
        try {
            Object service = context.getSystemService(name);
            return type.isInstance(service) ? type.cast(service) : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
