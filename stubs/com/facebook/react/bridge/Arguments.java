// Stand-in for React Native's Arguments: makes the maps and arrays that JavaScript hands over.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    /** Nested maps and lists become native maps and arrays. */
    public static WritableNativeMap makeNativeMap(Map<String, Object> map) {
        // A null map throws NullPointerException in the loop below, while React Native returns an
        // empty map.
        WritableNativeMap result = new WritableNativeMap();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            result.put(entry.getKey(), toNative(entry.getValue()));
        }
        return result;
    }

    public static WritableNativeArray makeNativeArray(List<?> list) {
        WritableNativeArray result = new WritableNativeArray();
        for (Object value : list) {
            result.add(toNative(value));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Object toNative(Object value) {
        if (value instanceof Map) {
            return makeNativeMap((Map<String, Object>) value);
        }
        return value instanceof List ? makeNativeArray((List<?>) value) : value;
    }
}
