/*
 * Adapts a JsonSerializer and JsonDeserializer pair to Gson's streaming TypeAdapter. Reading
 * parses the stream into a JsonElement tree and hands it to the deserializer. Writing builds a
 * tree with the serializer and streams it out. When either side is null, that direction goes to a
 * delegate adapter, which is looked up once and then reused.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public final class TreeTypeAdapter<T> extends TypeAdapter<T> {

    private final JsonSerializer<T> serializer;
    private final JsonDeserializer<T> deserializer;
    final Gson gson;
    private final TypeToken<T> typeToken;
    private final TypeAdapterFactory factory;
    private final TreeContext contextHelper;
    /**
     * Filled on first use by getDelegate and null until a read or write finds its serializer or
     * deserializer missing.
     */
    private TypeAdapter<T> cachedDelegate;

    public TreeTypeAdapter(JsonSerializer<T> serializer, JsonDeserializer<T> deserializer, Gson gson, TypeToken<T> typeToken, TypeAdapterFactory factory) {
        contextHelper = new TreeContext();
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.factory = factory;
    }

    // Delegate used when no serializer or deserializer is set, lazily created
    private TypeAdapter<T> getDelegate() {
        TypeAdapter<T> delegated = cachedDelegate;
        if (delegated == null) {
            // Gson's getDelegateAdapter skips factory when searching, so the adapter found is
            // never this one again.
            delegated = gson.getDelegateAdapter(factory, typeToken);
            cachedDelegate = delegated;
            return delegated;
        }
        return delegated;
    }

    @Override
    public T read(JsonReader in)
            throws IOException {
        if (deserializer == null) {
            return getDelegate().read(in);
        }
        JsonElement element = Streams.parse(in);
        // When element.isJsonNull() is true, the deserializer is not called and null is returned.
        if (element.isJsonNull()) return null;
        return deserializer.deserialize(element, typeToken.getType(), contextHelper);
    }

    @Override
    public void write(JsonWriter out, T value)
            throws IOException {
        JsonSerializer<T> localSerializer = serializer;
        if (localSerializer == null) {
            getDelegate().write(out, value);
            return;
        }
        // A null value never reaches the serializer; out.nullValue() is called instead.
        if (value == null) {
            out.nullValue();
            return;
        }
        JsonElement tree = localSerializer.serialize(value, typeToken.getType(), contextHelper);
        Streams.write(tree, out);
    }

    private final class TreeContext
            implements JsonSerializationContext, JsonDeserializationContext {
        @Override
        public JsonElement serialize(Object src) {
            return gson.toJsonTree(src);
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc) {
            return gson.toJsonTree(src, typeOfSrc);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <R> R deserialize(JsonElement json, Type typeOfT) {
            return (R) gson.fromJson(json, typeOfT);
        }
    }
}
