/*
 * Reads a named field's value by reflection, searching the object's class and then each superclass
 * below Object, so inherited private fields are found; a null object, an empty name, a name found
 * nowhere or a field holding null all give null.
 */
package com.renrator.ky.android.util;

import android.text.TextUtils;

import java.lang.reflect.Field;

public class ReflectUtils {
    public static Object getValue(Object object, String field) {
        if (object == null) {
            return null;
        }
        if (TextUtils.isEmpty(field)) {
            return null;
        }
        Class<?> clazz = object.getClass();
        while (clazz != Object.class) {
            try {
                Field declaredField = clazz.getDeclaredField(field);
                declaredField.setAccessible(true);
                return declaredField.get(object);
            } catch (Exception e) {
                // field not declared here, continue with the superclass
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }
}
