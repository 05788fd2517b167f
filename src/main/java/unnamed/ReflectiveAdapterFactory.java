package unnamed;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReflectiveAdapterFactory implements com.google.gson.r {
    private final ReflectionAccessor reflectionAccessor = ReflectionAccessor.getInstance();
    private final ConstructorConstructor constructorConstructor;
    private final com.google.gson.d gson;
    private final Excluder excluder;
    private final JsonAdapterBinder jsonAdapterBinder;

    public ReflectiveAdapterFactory(ConstructorConstructor constructorConstructor, com.google.gson.d gson, Excluder excluder, JsonAdapterBinder jsonAdapterBinder) {
        this.constructorConstructor = constructorConstructor;
        this.gson = gson;
        this.excluder = excluder;
        this.jsonAdapterBinder = jsonAdapterBinder;
    }

    private ReflectiveAdapterFactory.BoundField createBoundField(
            final com.google.gson.e context, final Field field, final String name, final TypeToken<?> fieldType, boolean deserialize, boolean serialize) {
        final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());
        JsonAdapterAnnotation annotation = field.getAnnotation(JsonAdapterAnnotation.class);
        com.google.gson.q annotatedAdapter;
        if (annotation != null)
            annotatedAdapter = this.jsonAdapterBinder.getTypeAdapter(this.constructorConstructor, context, fieldType, annotation);
        else
            annotatedAdapter = null;
        final boolean annoated = annotatedAdapter != null;
        final com.google.gson.q typeAdapter = annotatedAdapter == null ? context.k(fieldType) : annotatedAdapter;

        return new ReflectiveAdapterFactory.BoundField(name, deserialize, serialize) {
            @Override
            void writeField(com.google.gson.stream.c writer, Object target) throws IOException, IllegalAccessException {
                Object fieldValue = field.get(target);
                com.google.gson.q adapter;
                if (annoated) {
                    adapter = typeAdapter;
                } else {
                    adapter = new RuntimeTypeAdapter<>(context, typeAdapter, fieldType.getType());
                }

                adapter.d(writer, fieldValue);
            }

            @Override
            void readField(com.google.gson.stream.a reader, Object target) throws IOException, IllegalAccessException {
                Object fieldValue = typeAdapter.b(reader);
                if (fieldValue != null || !isPrimitive) {
                    field.set(target, fieldValue);
                }

            }

            @Override
            public boolean isWritten(Object target) throws IOException, IllegalAccessException {
                if (!(deserialized)) {
                    return false;
                } else {
                    // skip a field that refers to its own owner
                    return field.get(target) != target;
                }
            }
        };
    }

    static boolean excludesField(Field field, boolean serialize, Excluder excluder) {
        return !excluder.excludeClass(field.getType(), serialize) && !excluder.excludeField(field, serialize);
    }

    private Map<String, ReflectiveAdapterFactory.BoundField> getBoundFields(com.google.gson.e context, TypeToken<?> type, Class<?> raw) {
        LinkedHashMap result = new LinkedHashMap();
        if (raw.isInterface()) {
            return result;
        } else {
            Type declaredType = type.getType();

            while (raw != Object.class) {
                Field[] fields = raw.getDeclaredFields();
                int fieldIndex = 0;

                for (int fieldCount = fields.length; fieldIndex < fieldCount; ++fieldIndex) {
                    Field field = fields[fieldIndex];
                    boolean deserialize = this.excludesFieldFor(field, true);
                    boolean serialize = this.excludesFieldFor(field, false);
                    if (deserialize || serialize) {
                        this.reflectionAccessor.makeAccessible(field);
                        Type fieldType = GenericTypes.resolve(type.getType(), raw, field.getGenericType());
                        List fieldNames = this.getFieldNames(field);
                        ReflectiveAdapterFactory.BoundField previous = null;
                        int nameIndex = 0;

                        for (int nameCount = fieldNames.size(); nameIndex < nameCount; ++nameIndex) {
                            String fieldName = (String) fieldNames.get(nameIndex);
                            if (nameIndex != 0) {
                                deserialize = false;
                            }

                            ReflectiveAdapterFactory.BoundField replaced = (ReflectiveAdapterFactory.BoundField) result.put(fieldName,
                                    this.createBoundField(context, field, fieldName, TypeToken.get(fieldType), deserialize, serialize));
                            if (previous == null) {
                                previous = replaced;
                            }
                        }

                        if (previous != null) {
                            throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.name);
                        }
                    }
                }

                type = TypeToken.get(GenericTypes.resolve(type.getType(), raw, raw.getGenericSuperclass()));
                raw = type.getRawType();
            }

            return result;
        }
    }

    private List<String> getFieldNames(Field field) {
        NameAlias alias = field.getAnnotation(NameAlias.class);
        if (alias == null) {
            return Collections.singletonList(this.gson.a(field));
        } else {
            String value = alias.value();
            String[] alternates = alias.alternate();
            if (alternates.length == 0) {
                return Collections.singletonList(value);
            } else {
                ArrayList names = new ArrayList(alternates.length + 1);
                names.add(value);
                String[] remaining = alternates;
                int count = alternates.length;

                for (int index = 0; index < count; ++index) {
                    String alternate = remaining[index];
                    names.add(alternate);
                }

                return names;
            }
        }
    }

    @Override
    public <T> com.google.gson.q<T> a(com.google.gson.e context, TypeToken<T> type) {
        Class raw = type.getRawType();
        if (!Object.class.isAssignableFrom(raw)) {
            return null;
        } else {
            ObjectConstructor constructor = this.constructorConstructor.get(type);
            return new ReflectiveAdapterFactory.FieldsAdapter<T>(constructor, this.getBoundFields(context, type, raw));
        }
    }

    public boolean excludesFieldFor(Field field, boolean serialize) {
        return excludesField(field, serialize, this.excluder);
    }

    public static final class FieldsAdapter<T> extends com.google.gson.q<T> {
        private final ObjectConstructor<T> objectConstructor;
        private final Map<String, ReflectiveAdapterFactory.BoundField> boundFields;

        FieldsAdapter(ObjectConstructor<T> objectConstructor, Map<String, ReflectiveAdapterFactory.BoundField> boundFields) {
            this.objectConstructor = objectConstructor;
            this.boundFields = boundFields;
        }

        @Override
        public T b(com.google.gson.stream.a reader) throws IOException {
            if (reader.d0() == com.google.gson.stream.b.NULL) {
                reader.Z();
                return null;
            } else {
                Object instance = this.objectConstructor.construct();

                try {
                    reader.g();

                    while (reader.J()) {
                        String fieldName = reader.X();
                        ReflectiveAdapterFactory.BoundField boundField = (ReflectiveAdapterFactory.BoundField) this.boundFields.get(fieldName);
                        if (boundField != null && boundField.serialized) {
                            boundField.readField(reader, instance);
                        } else {
                            reader.n0();
                        }
                    }
                } catch (IllegalStateException e) {
                    throw new JsonSyntaxException(e);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }

                reader.A();
                return (T) instance;
            }
        }

        @Override
        public void d(com.google.gson.stream.c writer, T value) throws IOException {
            if (value == null) {
                writer.S();
            } else {
                writer.r();

                try {
                    Iterator iterator = this.boundFields.values().iterator();

                    while (iterator.hasNext()) {
                        ReflectiveAdapterFactory.BoundField boundField = (ReflectiveAdapterFactory.BoundField) iterator.next();
                        if (boundField.isWritten(value)) {
                            writer.K(boundField.name);
                            boundField.writeField(writer, value);
                        }
                    }
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }

                writer.A();
            }

        }
    }

    abstract static class BoundField {
        final String name;
        final boolean deserialized;
        final boolean serialized;

        protected BoundField(String name, boolean deserialized, boolean serialized) {
            this.name = name;
            this.deserialized = deserialized;
            this.serialized = serialized;
        }

        abstract void readField(com.google.gson.stream.a reader, Object target) throws IOException, IllegalAccessException;

        abstract void writeField(com.google.gson.stream.c writer, Object target) throws IOException, IllegalAccessException;

        abstract boolean isWritten(Object target) throws IOException, IllegalAccessException;
    }
}
