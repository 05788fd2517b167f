/*
 * A Gson adapter for Date built on a per-instance list of DateFormat objects; FACTORY hands out a
 * new adapter for each Date request. On reading, a NULL token yields null and anything else is
 * parsed from a string.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.JavaVersion;
import com.google.gson.internal.PreJava9DateFormatProvider;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * An adapter for {@link Date} values. Parsing tries the date-time formats in order and falls back
 * to ISO 8601; writing uses the first format.
 */
public final class DateTypeAdapter extends TypeAdapter<Date> {
  public static final TypeAdapterFactory FACTORY =
      new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
          // Compares the exact Class, so a subclass such as java.sql.Date does not match. For any
          // other type null is returned, which tells Gson to try other factories.
          return type.getRawType() == Date.class ? (TypeAdapter<T>) new DateTypeAdapter() : null;
        }
      };

  private final List<DateFormat> dateFormats = new ArrayList<DateFormat>();

  {
    // The US format always comes first, so written dates do not depend on the device locale. The
    // default-locale format is added only when that locale differs from US, and the fallback
    // format only when JavaVersion.isJava9OrLater is true.
    dateFormats.add(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US));
    if (!Locale.getDefault().equals(Locale.US)) {
      dateFormats.add(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM));
    }
    if (JavaVersion.isJava9OrLater()) {
      dateFormats.add(PreJava9DateFormatProvider.getUSDateTimeFormat(DateFormat.MEDIUM, DateFormat.MEDIUM));
    }
  }

  /**
   * Synchronized because DateFormat instances are not thread-safe and every call on this adapter
   * shares the list. The write method locks the same object for the same reason.
   */
  private synchronized Date parseDate(String s) {
    for (DateFormat dateFormat : dateFormats) {
      try {
        return dateFormat.parse(s);
      } catch (ParseException ignored) {
      }
    }
    try {
      return ISO8601Utils.parse(s, new ParsePosition(0));
    } catch (ParseException e) {
      // The unparsed string becomes the exception message, with the ISO parse error as its cause.
      throw new JsonSyntaxException(s, e);
    }
  }

  @Override
  public Date read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    return parseDate(in.nextString());
  }

  @Override
  public synchronized void write(JsonWriter out, Date value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }
    String dateFormatAsString = dateFormats.get(0).format(value);
    out.value(dateFormatAsString);
  }
}
