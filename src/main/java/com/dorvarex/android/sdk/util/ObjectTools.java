/*
 * Reflection helpers. copyFieldsTo copies non-null field values from one object onto same-named
 * fields of another. It uses getAllFields to collect the source's fields across its class
 * hierarchy and getField to find each destination field by case-insensitive name. isWrapperType
 * answers from a fixed set holding the boxed primitive classes, Void and String.
 */
package com.dorvarex.android.sdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A utility that can be used for introspection of objects.
 */
public class ObjectTools {

    /**
     * The set is built once at class load. Lookups match exact classes only, so int.class gives
     * false while Integer.class gives true.
     */
    private static final Set<Class<?>> WRAPPER_TYPES = getWrapperTypes();

    /**
     * Programatically copies all matching properties from one class instance to another.
     */
    public static void copyFieldsTo(Object from, Object to) {
        Class fromClass = from.getClass();
        Class toClass = to.getClass();

        try {
            ArrayList<Field> fields = getAllFields(fromClass);
            for (Field field : fields) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(from);
                // this is a basic copy, not a deep copy, so ignore null values
                // because we wouldn't be overriding anything anyway with null.
                if (value == null) {
                    continue;
                }
                Field destField = getField(toClass, field.getName());
                if (destField != null) {
                    destField.setAccessible(true);
                    // A String destination receives value.toString(), so an Integer 42 becomes
                    // "42". Any other destination gets the value as is.
                    if (destField.getType() == String.class) {
                        destField.set(to, value.toString());
                    } else {
                        destField.set(to, value);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<Field> getAllFields(Class<?> type) {
        ArrayList<Field> fields = new ArrayList<Field>();
        // Recurses up to the topmost superclass first, so inherited fields come before a class's
        // own fields in the list.
        if (type.getSuperclass() != null) {
            fields.addAll(getAllFields(type.getSuperclass()));
        }
        for (Field f : type.getDeclaredFields()) {
            if (f.getName().startsWith("shadow$")) {
                continue;
            }
            fields.add(f);
        }

        return fields;
    }

    public static Field getField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        try {
            Field[] fields = clazz.getDeclaredFields();
            for (Field f : fields) {
                // The match ignores case, so "userId" finds a field named userid. Each class is
                // searched before its superclass, and null is returned when no class in the chain
                // matches.
                if (f.getName().equalsIgnoreCase(fieldName)) {
                    return f;
                }
            }
            throw new NoSuchFieldException(fieldName);
        } catch (NoSuchFieldException e) {
            Class<?> superClass = clazz.getSuperclass();
            if (superClass == null) {
                return null;
            } else {
                return getField(superClass, fieldName);
            }
        }
    }


    private static Set<Class<?>> getWrapperTypes() {
        Set<Class<?>> ret = new HashSet<Class<?>>();
        ret.add(Boolean.class);
        ret.add(Character.class);
        ret.add(Byte.class);
        ret.add(Short.class);
        ret.add(Integer.class);
        ret.add(Long.class);
        ret.add(Float.class);
        ret.add(Double.class);
        ret.add(Void.class);
        ret.add(String.class);
        return ret;
    }

    public static boolean isWrapperType(Class<?> clazz) {
        return WRAPPER_TYPES.contains(clazz);
    }
}
