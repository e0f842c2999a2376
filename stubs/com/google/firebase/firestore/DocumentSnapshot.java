// Part of the Firestore stand-in (see FirebaseFirestore): one document's id and fields as read.
package com.google.firebase.firestore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DocumentSnapshot {
    private final String id;
    private final JSONObject fields;

    DocumentSnapshot(String path, JSONObject fields) {
        this.id = path.substring(path.lastIndexOf('/') + 1);
        this.fields = fields;
    }

    public String getId() {
        return id;
    }

    /** A field's value, arrays as lists; null when the document has no such field. */
    Object get(String field) {
        Object value = fields.opt(field);
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++)
                list.add(((JSONArray) value).opt(i));
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * Makes a bean through its public no-argument constructor and hands each field to the setter
     * of the same name; numbers are narrowed to the setter's type and fields without a setter are
     * skipped.
     */
    public <T> T toObject(Class<T> type) {
        try {
            T object = type.getConstructor().newInstance();
            for (Method setter : type.getMethods()) {
                String name = setter.getName();
                if (name.length() < 4 || !name.startsWith("set") || setter.getParameterCount() != 1)
                    continue;
                String field = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                if (fields.has(field))
                    setter.invoke(object, convert(get(field), setter.getParameterTypes()[0]));
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("could not map document " + id + " to " + type.getName(), e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number))
            return value;
        Number number = (Number) value;
        // Narrows silently, so 3.7 gives 3; Firestore's mapper throws for fractional or
        // out-of-range values.
        if (type == int.class || type == Integer.class)
            return number.intValue();
        if (type == long.class || type == Long.class)
            return number.longValue();
        if (type == double.class || type == Double.class)
            return number.doubleValue();
        return value;
    }
}
