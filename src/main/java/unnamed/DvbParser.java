/*
 * Reaches ExoPlayer's DVB subtitle parser (com.google.android.exoplayer2.text.dvb.DvbParser), which
 * the library keeps package-private: builds it for the subtitle composition and ancillary page ids
 * and hands reset and decode to it.
 */
package unnamed;

import com.google.android.exoplayer2.text.Cue;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Each instance wraps one parser object, and the reflective Method handles are looked up once and
 * reused on every call.
 */
final class DvbParser {
    private final Object parser;
    private final Method reset;
    private final Method decode;

    /**
     * A missing class, constructor or method surfaces as IllegalStateException when the wrapper is
     * built, not at the first decode.
     */
    DvbParser(int subtitleCompositionPage, int ancillaryPage) {
        try {
            Class<?> type = Class.forName("com.google.android.exoplayer2.text.dvb.DvbParser");
            Constructor<?> constructor = type.getDeclaredConstructor(int.class, int.class);
            // setAccessible is needed because the library does not expose this class or its
            // members publicly.
            constructor.setAccessible(true);
            parser = constructor.newInstance(subtitleCompositionPage, ancillaryPage);
            reset = type.getDeclaredMethod("reset");
            reset.setAccessible(true);
            decode = type.getDeclaredMethod("decode", byte[].class, int.class);
            decode.setAccessible(true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    void reset() {
        invoke(reset);
    }

    /**
     * The cast is unchecked, so the element type relies on what the wrapped decode returns.
     */
    @SuppressWarnings("unchecked")
    List<Cue> decode(byte[] data, int limit) {
        return (List<Cue>) invoke(decode, data, limit);
    }

    /**
     * The varargs carry decode's byte array and limit as two separate arguments to the target
     * method.
     */
    private Object invoke(Method method, Object... args) {
        try {
            return method.invoke(parser, args);
        } catch (InvocationTargetException e) {
            // The parser's own runtime exceptions are rethrown unchanged; checked causes are
            // wrapped in IllegalStateException.
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
