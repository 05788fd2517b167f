/*
 * Serializes Java arrays, including generic array types, as JSON arrays through Gson. The factory
 * accepts only array types, fetches the adapter for the component type and builds this adapter
 * around it. read collects elements into a list and copies them into a new array of the
 * component's raw class. write sends each element through the same wrapped element adapter.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ArrayTypeAdapter<E> extends TypeAdapter<Object> {
    public static final TypeAdapterFactory FACTORY =
            new TypeAdapterFactory() {
                @SuppressWarnings({"unchecked", "rawtypes"})
                @Override
                public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
                    Type type = typeToken.getType();
                    // Non-array types return null, so Gson moves on to its other factories.
                    if (!(type instanceof GenericArrayType || (type instanceof Class && ((Class<?>) type).isArray()))) {
                        return null;
                    }

                    Type componentType = $Gson$Types.getArrayComponentType(type);
                    TypeAdapter<?> componentTypeAdapter = gson.getAdapter(TypeToken.get(componentType));
                    return (TypeAdapter<T>) new ArrayTypeAdapter(gson, componentTypeAdapter, $Gson$Types.getRawType(componentType));
                }
            };

    private final Class<E> componentType;
    private final TypeAdapter<E> elementAdapter;

    public ArrayTypeAdapter(Gson context, TypeAdapter<E> componentTypeAdapter, Class<E> componentType) {
        // Both read and write go through this wrapper rather than the bare component adapter.
        this.elementAdapter = new RuntimeTypeAdapter<>(context, componentTypeAdapter, componentType);
        this.componentType = componentType;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // A JSON null yields a null array, not an empty one.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        // Elements are buffered because the array length is known only after the closing bracket.
        List<Object> list = new ArrayList<>();
        in.beginArray();
        while (in.hasNext()) {
            Object instance = elementAdapter.read(in);
            list.add(instance);
        }
        in.endArray();

        int size = list.size();
        // Using the raw component class lets primitive arrays work: for int[], Array.set unwraps
        // each boxed Integer, so reading [1,2] gives int[]{1, 2}.
        Object array = Array.newInstance(componentType, size);
        for (int i = 0; i < size; i++) {
            Array.set(array, i, list.get(i));
        }

        return array;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            // Null arrays end here, matching the null branch in read.
            out.nullValue();
            return;
        }

        out.beginArray();
        // Array.getLength and Array.get also handle primitive arrays, boxing each element before
        // the cast to E.
        int length = Array.getLength(value);
        for (int i = 0; i < length; i++) {
            Object element = Array.get(value, i);
            elementAdapter.write(out, (E) element);
        }
        out.endArray();
    }
}
