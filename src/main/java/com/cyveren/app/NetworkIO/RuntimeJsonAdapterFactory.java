/*
 * Moshi factory for interface types stored with a type label. registerSubtype links labels and
 * subtypes both ways, and create builds an adapter only for the exact base type with no qualifier
 * annotations. Reading chooses the subtype adapter by the object's labelKey value; writing chooses
 * the label by runtime class and adds it if absent. create snapshots the subtype adapters, so
 * subtypes registered later are not seen by an adapter already made.
 */
package com.cyveren.app.NetworkIO;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Reads and writes a base type (an interface) as one of its registered subtypes, chosen by the
 * label that the JSON object holds in labelKey.
 */
public final class RuntimeJsonAdapterFactory<T> implements JsonAdapter.Factory {
    private final Class<T> baseType;
    private final String labelKey;
    private final Map<String, Class<? extends T>> labelToType = new LinkedHashMap<>();
    private final Map<Class<? extends T>, String> typeToLabel = new LinkedHashMap<>();

    public RuntimeJsonAdapterFactory(Class<T> baseType, String labelKey) {
        this.baseType = baseType;
        this.labelKey = labelKey;
    }

    /**
     * Registers subtype under label; returns this factory so registrations chain.
     */
    public RuntimeJsonAdapterFactory<T> registerSubtype(Class<? extends T> subtype, String label) {
        // Registering one subtype under two labels leaves both labels readable, but writing uses
        // only the latest label.
        labelToType.put(label, subtype);
        typeToLabel.put(subtype, label);
        return this;
    }

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        // Returning null lets Moshi try its next factory, so subtypes, other classes and qualified
        // types fall through.
        if (Types.getRawType(type) != baseType || !annotations.isEmpty()) {
            return null;
        }
        Map<String, JsonAdapter<Object>> labelToAdapter = new LinkedHashMap<>();
        for (Map.Entry<String, Class<? extends T>> entry : labelToType.entrySet()) {
            labelToAdapter.put(entry.getKey(), moshi.<Object>adapter(entry.getValue()));
        }
        JsonAdapter<Object> objectAdapter = moshi.adapter(Object.class);
        // nullSafe handles JSON null and null values, so fromJson and toJson never receive null.
        return new RuntimeJsonAdapter(labelToAdapter, objectAdapter).nullSafe();
    }

    private final class RuntimeJsonAdapter extends JsonAdapter<Object> {
        private final Map<String, JsonAdapter<Object>> labelToAdapter;
        private final JsonAdapter<Object> objectAdapter;

        RuntimeJsonAdapter(Map<String, JsonAdapter<Object>> labelToAdapter,
                JsonAdapter<Object> objectAdapter) {
            this.labelToAdapter = labelToAdapter;
            this.objectAdapter = objectAdapter;
        }

        @Override
        public Object fromJson(JsonReader reader) throws IOException {
            // Buffering the whole object lets the label appear at any position among the fields.
            Object jsonValue = reader.readJsonValue();
            if (!(jsonValue instanceof Map)) {
                throw new JsonDataException("Expected an object for " + baseType.getSimpleName()
                        + " at " + reader.getPath());
            }
            Object label = ((Map<?, ?>) jsonValue).get(labelKey);
            // A missing or non-string label finds no adapter and fails the same way as an unknown
            // label.
            JsonAdapter<Object> adapter = labelToAdapter.get(label);
            if (adapter == null) {
                throw new JsonDataException("Unknown " + labelKey + " '" + label + "' for "
                        + baseType.getSimpleName() + " at " + reader.getPath());
            }
            return adapter.fromJsonValue(jsonValue);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void toJson(JsonWriter writer, Object value) throws IOException {
            // Only the exact runtime class matches, so a subclass of a registered subtype is
            // refused.
            String label = typeToLabel.get(value.getClass());
            if (label == null) {
                throw new IllegalArgumentException(value.getClass().getName()
                        + " is not registered for " + baseType.getSimpleName());
            }
            Map<String, Object> jsonValue =
                    (Map<String, Object>) labelToAdapter.get(label).toJsonValue(value);
            // If the subtype already writes a field under labelKey, that field is kept unchanged.
            if (!jsonValue.containsKey(labelKey)) {
                jsonValue.put(labelKey, label);
            }
            // Writing through the Object adapter emits the buffered map as plain JSON.
            objectAdapter.toJson(writer, jsonValue);
        }
    }
}
