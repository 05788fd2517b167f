/*
 * Builds Gson type adapters that read and write objects field by field through reflection. create
 * asks the ConstructorConstructor for an instance factory and collects BoundField entries by
 * walking the class and then its superclasses. FieldsAdapter uses that name-to-field map in both
 * directions: on read it constructs an instance and fills matching fields, and on write it emits
 * each writable field. Each BoundField carries the adapter it will use, taken from the field's
 * @JsonAdapter annotation through JsonAdapterBinder or else from the Gson instance.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.reflect.ReflectionAccessor;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReflectiveAdapterFactory implements com.google.gson.TypeAdapterFactory {
    /**
     * Used to make non-public fields readable and writable before they are bound.
     */
    private final ReflectionAccessor reflectionAccessor = ReflectionAccessor.getInstance();
    private final ConstructorConstructor constructorConstructor;
    private final com.google.gson.FieldNamingStrategy fieldNamingPolicy;
    private final Excluder excluder;
    private final JsonAdapterBinder jsonAdapterBinder;

    public ReflectiveAdapterFactory(ConstructorConstructor constructorConstructor, com.google.gson.FieldNamingStrategy fieldNamingPolicy, Excluder excluder, JsonAdapterBinder jsonAdapterBinder) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
        this.jsonAdapterBinder = jsonAdapterBinder;
    }

    private ReflectiveAdapterFactory.BoundField createBoundField(
            final com.google.gson.Gson context, final Field field, final String name, final TypeToken<?> fieldType, boolean serialize, boolean deserialize) {
        // Primitive raw types are recorded so that a JSON null is never written into an int or
        // boolean field.
        final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());
        JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
        com.google.gson.TypeAdapter annotatedAdapter;
        if (annotation != null)
            annotatedAdapter = this.jsonAdapterBinder.getTypeAdapter(this.constructorConstructor, context, fieldType, annotation);
        else
            annotatedAdapter = null;
        final boolean annotated = annotatedAdapter != null;
        // An annotation whose binder returns null falls back to the adapter Gson provides for the
        // field type.
        final com.google.gson.TypeAdapter typeAdapter = annotatedAdapter == null ? context.getAdapter(fieldType) : annotatedAdapter;

        return new ReflectiveAdapterFactory.BoundField(name, serialize, deserialize) {
            @Override
            void writeField(com.google.gson.stream.JsonWriter writer, Object target) throws IOException, IllegalAccessException {
                Object fieldValue = field.get(target);
                com.google.gson.TypeAdapter adapter;
                // An annotated adapter is used as is; otherwise the Gson adapter is wrapped, on
                // each write, in RuntimeTypeAdapter together with the declared field type.
                if (annotated) {
                    adapter = typeAdapter;
                } else {
                    adapter = new RuntimeTypeAdapter<>(context, typeAdapter, fieldType.getType());
                }

                adapter.write(writer, fieldValue);
            }

            @Override
            void readField(com.google.gson.stream.JsonReader reader, Object target) throws IOException, IllegalAccessException {
                Object fieldValue = typeAdapter.read(reader);
                // Skipping the set leaves a primitive field at the value the constructed instance
                // already held, for example 0 for an int.
                if (fieldValue != null || !isPrimitive) {
                    field.set(target, fieldValue);
                }

            }

            @Override
            public boolean isWritten(Object target) throws IOException, IllegalAccessException {
                if (!(serialized)) {
                    return false;
                } else {
                    // skip a field that refers to its own owner
                    return field.get(target) != target;
                }
            }
        };
    }

    /**
     * A field is included only if neither its declared type nor the field itself is excluded for
     * that direction.
     */
    static boolean includesField(Field field, boolean serialize, Excluder excluder) {
        return !excluder.excludeClass(field.getType(), serialize) && !excluder.excludeField(field, serialize);
    }

    private Map<String, ReflectiveAdapterFactory.BoundField> getBoundFields(com.google.gson.Gson context, TypeToken<?> type, Class<?> raw) {
        LinkedHashMap result = new LinkedHashMap();
        // Interfaces have no instance fields to bind, so they map to an empty set of fields.
        if (raw.isInterface()) {
            return result;
        } else {
            Type declaredType = type.getType();

            // Fields are collected starting with the most derived class, so the LinkedHashMap
            // writes subclass fields before inherited ones.
            while (raw != Object.class) {
                Field[] fields = raw.getDeclaredFields();
                int fieldIndex = 0;

                for (int fieldCount = fields.length; fieldIndex < fieldCount; ++fieldIndex) {
                    Field field = fields[fieldIndex];
                    boolean serialize = this.includesFieldFor(field, true);
                    boolean deserialize = this.includesFieldFor(field, false);
                    if (serialize || deserialize) {
                        this.reflectionAccessor.makeAccessible(field);
                        // Resolving against the current type turns type variables into concrete
                        // types; for example, a field T value declared in Box<T> becomes String
                        // when binding a StringBox that extends Box<String>.
                        Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
                        List fieldNames = this.getFieldNames(field);
                        ReflectiveAdapterFactory.BoundField previous = null;
                        int nameIndex = 0;

                        for (int nameCount = fieldNames.size(); nameIndex < nameCount; ++nameIndex) {
                            String fieldName = (String) fieldNames.get(nameIndex);
                            // Only the primary name is written, and alternate names are bound for
                            // reading only. With value "a" and alternate "b", entry a both
                            // serializes and deserializes, while b only deserializes.
                            if (nameIndex != 0) {
                                serialize = false;
                            }

                            ReflectiveAdapterFactory.BoundField replaced = (ReflectiveAdapterFactory.BoundField) result.put(fieldName,
                                    this.createBoundField(context, field, fieldName, TypeToken.get(fieldType), serialize, deserialize));
                            // previous keeps the first entry this field displaced, whether that
                            // entry came from this class, from a subclass or from another name of
                            // the same field.
                            if (previous == null) {
                                previous = replaced;
                            }
                        }

                        if (previous != null) {
                            // A displaced entry means two bindings share one JSON name, so binding
                            // fails instead of letting one silently win.
                            throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.name);
                        }
                    }
                }

                // Moves to the generic superclass resolved against the current type, so inherited
                // type variables keep the subclass's arguments; the loop stops on reaching Object.
                type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
                raw = type.getRawType();
            }

            return result;
        }
    }

    private List<String> getFieldNames(Field field) {
        SerializedName serializedName = field.getAnnotation(SerializedName.class);
        if (serializedName == null) {
            // Without @SerializedName, the single name comes from the configured naming strategy.
            return Collections.singletonList(this.fieldNamingPolicy.translateName(field));
        } else {
            String value = serializedName.value();
            String[] alternates = serializedName.alternate();
            if (alternates.length == 0) {
                return Collections.singletonList(value);
            } else {
                // The primary value goes first, which is what makes it the only serialized name in
                // getBoundFields.
                ArrayList names = new ArrayList(alternates.length + 1);
                names.add(value);
                int count = alternates.length;

                for (int index = 0; index < count; ++index) {
                    names.add(alternates[index]);
                }

                return names;
            }
        }
    }

    @Override
    public <T> com.google.gson.TypeAdapter<T> create(com.google.gson.Gson context, TypeToken<T> type) {
        Class raw = type.getRawType();
        // Primitive classes are not assignable to Object, so returning null leaves them to the
        // other factories registered with Gson.
        if (!Object.class.isAssignableFrom(raw)) {
            return null;
        } else {
            ObjectConstructor constructor = this.constructorConstructor.get(type);
            // Bound fields are computed once per create call and shared by every read and write of
            // the returned adapter.
            return new ReflectiveAdapterFactory.FieldsAdapter<T>(constructor, this.getBoundFields(context, type, raw));
        }
    }

    public boolean includesFieldFor(Field field, boolean serialize) {
        return includesField(field, serialize, this.excluder);
    }

    public static final class FieldsAdapter<T> extends com.google.gson.TypeAdapter<T> {
        private final ObjectConstructor<T> objectConstructor;
        private final Map<String, ReflectiveAdapterFactory.BoundField> boundFields;

        FieldsAdapter(ObjectConstructor<T> objectConstructor, Map<String, ReflectiveAdapterFactory.BoundField> boundFields) {
            this.objectConstructor = objectConstructor;
            this.boundFields = boundFields;
        }

        @Override
        public T read(com.google.gson.stream.JsonReader reader) throws IOException {
            // A JSON null is consumed and yields a null object without calling the constructor.
            if (reader.peek() == com.google.gson.stream.JsonToken.NULL) {
                reader.nextNull();
                return null;
            } else {
                Object instance = this.objectConstructor.construct();

                try {
                    reader.beginObject();

                    while (reader.hasNext()) {
                        String fieldName = reader.nextName();
                        ReflectiveAdapterFactory.BoundField boundField = this.boundFields.get(fieldName);
                        // Names with no binding, or bound without deserialization, have their
                        // values skipped, so extra JSON keys are ignored.
                        if (boundField != null && boundField.deserialized) {
                            boundField.readField(reader, instance);
                        } else {
                            reader.skipValue();
                        }
                    }
                } catch (IllegalStateException e) {
                    // A structural error that the reader reports as IllegalStateException is
                    // rethrown as Gson's JsonSyntaxException; access errors are treated as
                    // impossible after makeAccessible and become AssertionError.
                    throw new JsonSyntaxException(e);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }

                // endObject runs only after the loop has consumed every name and value pair.
                reader.endObject();
                return (T) instance;
            }
        }

        @Override
        public void write(com.google.gson.stream.JsonWriter writer, T value) throws IOException {
            // A null value is written as JSON null rather than as an empty object.
            if (value == null) {
                writer.nullValue();
            } else {
                writer.beginObject();

                try {
                    Iterator iterator = this.boundFields.values().iterator();

                    while (iterator.hasNext()) {
                        ReflectiveAdapterFactory.BoundField boundField = (ReflectiveAdapterFactory.BoundField) iterator.next();
                        // isWritten filters out read-only names such as alternates before anything
                        // is emitted, so the name is written only when its value follows.
                        if (boundField.isWritten(value)) {
                            writer.name(boundField.name);
                            boundField.writeField(writer, value);
                        }
                    }
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }

                writer.endObject();
            }

        }
    }

    /**
     * Links one JSON name to one field; several BoundFields can share a field when it has
     * alternate names.
     */
    abstract static class BoundField {
        final String name;
        final boolean serialized;
        final boolean deserialized;

        protected BoundField(String name, boolean serialized, boolean deserialized) {
            this.name = name;
            this.serialized = serialized;
            this.deserialized = deserialized;
        }

        abstract void readField(com.google.gson.stream.JsonReader reader, Object target) throws IOException, IllegalAccessException;

        abstract void writeField(com.google.gson.stream.JsonWriter writer, Object target) throws IOException, IllegalAccessException;

        abstract boolean isWritten(Object target) throws IOException, IllegalAccessException;
    }
}
