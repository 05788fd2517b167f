/*
 * Reads and writes java.sql.Date as text in a fixed month-day-year pattern, with JSON null on both
 * sides.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends TypeAdapter<Date> {

  /**
   * Matches only the exact raw type java.sql.Date and returns null for others, so Gson tries its
   * other factories; each match gets a new adapter.
   */
  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @Override @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
      return typeToken.getRawType() == Date.class ? (TypeAdapter<T>)
          new SqlDateTypeAdapter() : null;
    }
  };

  /**
   * SimpleDateFormat keeps mutable state, so read and write are synchronized. It uses the default
   * locale and time zone.
   */
  private final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

  @Override
  public synchronized Date read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    try {
      String text = in.nextString();
      // The parsed instant keeps only what the pattern holds, with no time of day. Text that
      // doesn't parse surfaces as a JsonSyntaxException.
      long millis = dateFormat.parse(text).getTime();
      return new java.sql.Date(millis);
    } catch (ParseException e) {
      throw new JsonSyntaxException(e);
    }
  }

  @Override
  public synchronized void write(JsonWriter out, Date value) throws IOException {
    // A null value is written as JSON null.
    out.value(value == null ? null : dateFormat.format(value));
  }
}
