/*
 * Converts between Java objects and JSON in two ways. Gson-based helpers serialize objects or
 * parse strings into classes, generic types, lists and maps. A set of org.json builders turns
 * collections, arrays and maps into JSONArray and JSONObject trees. The builders recurse through
 * wrap, which picks the conversion for each element, so nested containers become nested JSON while
 * unsupported values become null.
 */
package com.plugin.utils.app_plugin.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    //############################################################# Private Methods #############################################################

    private static Gson defaultGSON() {
        // A new Gson with default settings is built on every call; nothing is cached between
        // calls.
        return new GsonBuilder()
                .create();
    }


    //############################################################# Public Methods #############################################################

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return defaultGSON().fromJson(json, classOfT);
    }

    /**
     * Use this overload for generic targets, where a Class loses the type arguments, e.g. a Type
     * taken from a TypeToken of List of String.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return defaultGSON().fromJson(json, typeOfT);
    }

    public static String toJSon(Object object) {
        return defaultGSON().toJson(object);
    }

    public static <T> String arrayToJson(T[] array) {
        Gson gson = new Gson();
        return gson.toJson(array);
    }

    public static <T> String listToJson(List<T> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    public static <K, V> String mapToJson(Map<K, V> map) {
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    public static <T> List<T> jsonToList(String json, TypeToken<List<T>> typeToken) {
        Gson gson = new Gson();
        return gson.fromJson(json, typeToken.getType());
    }

    public static <K, V> Map<K, V> jsonToMap(String json, TypeToken<Map<K, V>> typeToken) {
        Gson gson = new Gson();
        return gson.fromJson(json, typeToken.getType());
    }

    public static JSONArray collection2Json(Collection<?> collection) {
        JSONArray jsonArray = new JSONArray();
        // A null collection gives an empty array instead of failing.
        if (collection != null) {
            for (Object obj : collection) {
                jsonArray.put(wrap(obj));
            }
        }
        return jsonArray;
    }

    public static JSONArray object2Json(Object value) throws JSONException {
        Class cla = value.getClass();
        // Only arrays are accepted, including primitive arrays read through reflection; e.g. an
        // int array {1, 2} becomes [1,2]. Any other object throws JSONException, and a null value
        // fails at getClass.
        if (cla.isArray()) {
            int length = Array.getLength(value);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < length; i++) {
                jsonArray.put(wrap(Array.get(value, i)));
            }
            return jsonArray;
        } else {
            throw new JSONException("Not a primitive data: " + cla);
        }
    }

    public static JSONObject map2Json(Map<?, ?> map) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // Keys must be Strings: another key type fails this cast with ClassCastException, and
            // a null key fails the next check.
            String key = (String) entry.getKey();
            Objects.requireNonNull(key, "key == null");
            try {
                // org.json's put removes the key when the value is null, so values that wrap
                // cannot convert leave no entry. A JSONException, such as for a NaN double, is
                // printed and only that entry is skipped.
                jsonObject.put(key, wrap(entry.getValue()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    private static Object wrap(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof JSONArray || o instanceof JSONObject) {
            return o;
        }

        // Order matters: Collection is tested before arrays and Map. An exception from a nested
        // conversion, like a non-String map key, is swallowed, so that element becomes null.
        try {
            if (o instanceof Collection) {
                return collection2Json((Collection<?>) o);
            } else if (o.getClass().isArray()) {
                return object2Json(o);
            }
            if (o instanceof Map) {
                return map2Json((Map<?, ?>) o);
            }
            if (o instanceof Boolean || o instanceof Byte || o instanceof Character
                    || o instanceof Double || o instanceof Float || o instanceof Integer
                    || o instanceof Long || o instanceof Short || o instanceof String) {
                return o;
            }
            final Package objectPackage = o.getClass().getPackage();
            final String objectPackageName = objectPackage != null
                    ? objectPackage.getName()
                    : "";
            // Other JDK types fall back to their string form, e.g. a BigDecimal of 1.5 gives
            // "1.5"; any class outside java.* packages gives null.
            if (objectPackageName.startsWith("java.")) {
                return o.toString();
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
