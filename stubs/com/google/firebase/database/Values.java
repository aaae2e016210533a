// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database, not served here):
// how values are kept: like Firebase, a value is a String, Boolean, Long, Double or a map of
// child key to value (children sorted as Firebase sorts keys); lists become maps keyed "0", "1",
// ...; other objects are stored as their bean properties (public fields and getters); empty maps
// and nulls are not stored. Reading back converts to the asked class the same way.
package com.google.firebase.database;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

final class Values {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    /** Firebase key order: keys that are 32-bit integers first, by value; then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asInt(a);
        Integer ib = asInt(b);
        if (ia != null && ib != null) {
            return Integer.compare(ia, ib);
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    };

    private Values() {
    }

    private static Integer asInt(String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Converts a written value to a stored node. */
    static Object toNode(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        if (value instanceof Map) {
            TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = toNode(e.getValue());
                if (child != null) {
                    node.put(String.valueOf(e.getKey()), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Collection) {
            TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
            int i = 0;
            for (Object item : (Collection<?>) value) {
                Object child = toNode(item);
                if (child != null) {
                    node.put(String.valueOf(i), child);
                }
                i++;
            }
            return node.isEmpty() ? null : node;
        }
        if (value.getClass().isArray()) {
            TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
            for (int i = 0; i < Array.getLength(value); i++) {
                Object child = toNode(Array.get(value, i));
                if (child != null) {
                    node.put(String.valueOf(i), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        return toNode(MAPPER.convertValue(value, Map.class));
    }

    /** Returns root with node placed at path[from..] (null removes it and any parents left empty). */
    @SuppressWarnings("unchecked")
    static Object put(Object root, java.util.List<String> path, int from, Object node) {
        if (from == path.size()) {
            return node;
        }
        TreeMap<String, Object> map = root instanceof TreeMap ? (TreeMap<String, Object>) root : new TreeMap<>(KEY_ORDER);
        String key = path.get(from);
        Object child = put(map.get(key), path, from + 1, node);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    /** A deep copy of a node, so that a snapshot does not change with later writes. */
    @SuppressWarnings("unchecked")
    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> result = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            result.put(e.getKey(), copy(e.getValue()));
        }
        return result;
    }

    /** Reads a node as the given class (a bean is filled from its properties; unknown ones are skipped). */
    static <T> T as(Object node, Class<T> valueType) {
        if (node == null) {
            return null;
        }
        if (valueType.isInstance(node) && !(node instanceof Map)) {
            return valueType.cast(node);
        }
        try {
            return MAPPER.convertValue(node, valueType);
        } catch (IllegalArgumentException e) {
            throw new DatabaseException("Failed to convert value of type " + node.getClass().getName()
                    + " to " + valueType.getName(), e);
        }
    }
}
