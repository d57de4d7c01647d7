// Stand-in for the Firebase services' object mapping, which no registry serves (see README.md, "Stand-ins").
package com.google.firebase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the stand-ins for the Firebase services (not served): shared by the Realtime Database
 * and Firestore stand-ins. It turns app objects into a JSON-like tree (maps, strings, longs,
 * doubles, booleans) through their public getters, and reads such a tree back into a class
 * through its setters or fields; keys the class has neither for are skipped.
 */
public final class Mapper {

    private Mapper() {}

    /** The tree of a value; null for null and for an object or map with nothing in it. */
    public static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            boolean whole = !(value instanceof Double || value instanceof Float) || d == Math.rint(d);
            return whole ? (Object) ((Number) value).longValue() : (Object) d;
        }
        Map<String, Object> tree = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                put(tree, String.valueOf(e.getKey()), toTree(e.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                put(tree, String.valueOf(i), toTree(list.get(i)));
            }
        } else {
            for (Method getter : value.getClass().getMethods()) {
                String name = property(getter.getName(), "get", "is");
                if (name != null && getter.getParameterCount() == 0
                        && getter.getDeclaringClass() != Object.class
                        && !Modifier.isStatic(getter.getModifiers())) {
                    try {
                        put(tree, name, toTree(getter.invoke(value)));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException("Cannot read " + getter, e);
                    }
                }
            }
        }
        return tree.isEmpty() ? null : tree;
    }

    private static void put(Map<String, Object> tree, String key, Object value) {
        if (value != null) {
            tree.put(key, value);
        }
    }

    /** getImageURI -> imageURI, isB -> b: the prefix dropped and the leading capitals lowered. */
    private static String property(String method, String... prefixes) {
        for (String prefix : prefixes) {
            if (method.length() > prefix.length() && method.startsWith(prefix)
                    && Character.isUpperCase(method.charAt(prefix.length()))) {
                char[] chars = method.substring(prefix.length()).toCharArray();
                for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
                    chars[i] = Character.toLowerCase(chars[i]);
                }
                return new String(chars);
            }
        }
        return null;
    }

    /** A copy of a tree that the caller may change, its keys kept in order. */
    public static Object copy(Object tree) {
        if (!(tree instanceof Map)) {
            return tree;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) tree).entrySet()) {
            copy.put((String) e.getKey(), copy(e.getValue()));
        }
        return copy;
    }

    /** Reads a tree into the given class; null stays null. */
    @SuppressWarnings("unchecked")
    public static <T> T toObject(Object tree, Class<T> type) {
        return (T) convert(tree, type);
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return type.isPrimitive() ? convert(type == boolean.class ? false : 0L, type) : null;
        }
        if (type == Object.class || type.isAssignableFrom(Map.class) && value instanceof Map) {
            return copy(value);
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
        }
        if (type == boolean.class && value instanceof Boolean || type.isInstance(value)) {
            return value;
        }
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Cannot convert " + value.getClass().getName()
                    + " to " + type.getName());
        }
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object object = constructor.newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                set(object, (String) e.getKey(), e.getValue());
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + type.getName(), e);
        }
    }

    private static void set(Object object, String key, Object value)
            throws ReflectiveOperationException {
        for (Method setter : object.getClass().getMethods()) {
            if (setter.getParameterCount() == 1 && key.equals(property(setter.getName(), "set"))) {
                setter.invoke(object, convert(value, setter.getParameterTypes()[0]));
                return;
            }
        }
        for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(key) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(object, convert(value, field.getType()));
                    return;
                }
            }
        }
    }
}
