/*
 * Converts between org.json objects and plain Java objects by reflection. objectWithJsonStr parses
 * the text and hands it to objectWithJson, which builds the object through its no-argument
 * constructor and fills each mapped field from the key of the same name, walking the class and its
 * superclasses. value converts each JSON value to the field's type, recursing into lists and
 * nested objects. jsonWithObject walks the fields the same way, and toJson converts each value
 * back. A failure while reading yields null; a failure while writing keeps the keys written so
 * far.
 */
package com.baidu.adp.lib.OrmObject.toolsystem.orm.object;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps JSON to objects and back by field name: numbers, booleans, strings, lists and nested
 * objects (with a no-argument constructor). Static and transient fields are skipped; JSON keys
 * with no field are ignored.
 */
public class OrmObject {
    public static <T> T objectWithJsonStr(String json, Class<T> type) {
        try {
            // Malformed text makes the JSONObject constructor throw, and the catch turns that into
            // null, the same result as a null string.
            return json == null ? null : objectWithJson(new JSONObject(json), type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T objectWithJson(JSONObject json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            // Stops before Object, so inherited fields are filled too; a field name declared in
            // both a subclass and its superclass sets both fields from the one key.
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // A missing key or a JSON null leaves the field at whatever the constructor
                    // set, so defaults survive.
                    if (mapped(field) && json.has(field.getName()) && !json.isNull(field.getName())) {
                        field.setAccessible(true);
                        // One field that can't be converted aborts the whole object and returns
                        // null rather than a partly filled one; e.g. "abc" for an int field makes
                        // parseInt throw, and a null from value for a primitive field makes
                        // field.set throw.
                        field.set(object, value(json.get(field.getName()), field.getType(), field.getGenericType()));
                    }
                }
            }
            return object;
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject jsonWithObject(Object object) {
        JSONObject json = new JSONObject();
        try {
            for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (mapped(field)) {
                        field.setAccessible(true);
                        // Null fields are written as JSONObject.NULL so the key is present;
                        // objectWithJson skips such keys on the way back in.
                        json.put(field.getName(), toJson(field.get(object)));
                    }
                }
            }
        } catch (Exception e) {
            // keep what was written
        }
        return json;
    }

    private static boolean mapped(Field field) {
        int modifiers = field.getModifiers();
        // Synthetic fields, such as the outer-instance reference of an inner class, are left out
        // along with static and transient ones.
        return !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic();
    }

    /**
     * Chooses the conversion by the target type first and then by the kind of JSON value. Number
     * targets accept JSON numbers and numeric text: 3.9 into an int gives 3 through intValue,
     * while the text "3.9" makes parseInt throw.
     */
    private static Object value(Object json, Class<?> type, Type generic) throws Exception {
        if (type == int.class || type == Integer.class) {
            return json instanceof Number ? ((Number) json).intValue() : Integer.parseInt(json.toString());
        } else if (type == long.class || type == Long.class) {
            return json instanceof Number ? ((Number) json).longValue() : Long.parseLong(json.toString());
        } else if (type == double.class || type == Double.class) {
            return json instanceof Number ? ((Number) json).doubleValue() : Double.parseDouble(json.toString());
        } else if (type == float.class || type == Float.class) {
            return json instanceof Number ? ((Number) json).floatValue() : Float.parseFloat(json.toString());
        } else if (type == boolean.class || type == Boolean.class) {
            // A Boolean passes through unchanged; anything else is true only when its text is
            // exactly "1" or "true", so the number 1 is true and "TRUE" is false.
            return json instanceof Boolean ? json : "1".equals(json.toString()) || "true".equals(json.toString());
        } else if (type == String.class) {
            // Any JSON value becomes its text, so a nested object or array is stored as its JSON
            // string.
            return json.toString();
        } else if (List.class.isAssignableFrom(type) && json instanceof JSONArray) {
            // The element type comes from the field's generic declaration; a raw List, or an
            // element type that is not a plain class such as List<List<X>>, falls back to String.
            Type item = generic instanceof ParameterizedType ? ((ParameterizedType) generic).getActualTypeArguments()[0] : String.class;
            Class<?> itemClass = item instanceof Class ? (Class<?>) item : String.class;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                // A JSON null element becomes the text "null" for String items and null for object
                // items, and makes parseInt throw for Integer items.
                list.add(value(((JSONArray) json).get(i), itemClass, itemClass));
            }
            return list;
        } else if (json instanceof JSONObject) {
            // A nested object is built by objectWithJson, which returns null on failure instead of
            // throwing.
            return objectWithJson((JSONObject) json, type);
        }
        // Any other pairing, such as a JSONArray for a non-List field or a scalar for a List
        // field, gives null; for a primitive field, field.set then fails the whole object.
        return null;
    }

    private static Object toJson(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        } else if (value instanceof Number || value instanceof Boolean || value instanceof String) {
            // Numbers, booleans and strings go in as they are; any other value that is not a List
            // falls through to jsonWithObject and is written field by field.
            return value;
        } else if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        return jsonWithObject(value);
    }
}
