/*
 * Turns an object's public instance fields into a React Native writable map by reflection. Nested
 * objects go back through convert, and collections go through convertCollection, which calls
 * convert again for object elements. The flag set at construction picks the map and array type for
 * every level of one conversion.
 */
package com.dorrara.dorrara.react.services;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * An object's fields as a React Native map, field name to value: strings, numbers and booleans
 * as such, collections as arrays and other objects as nested maps. Tests use Java-only maps.
 */
public class ReactMapConverter {

    private final boolean useJavaOnlyMap;

    public ReactMapConverter(boolean useJavaOnlyMap) {
        this.useJavaOnlyMap = useJavaOnlyMap;
    }

    public WritableMap convert(Object object) throws IllegalAccessException {
        // The flag chooses between a plain Java map and the map made by Arguments, which the
        // bridge hands to JavaScript.
        WritableMap map = useJavaOnlyMap ? new JavaOnlyMap() : Arguments.createMap();
        // getFields returns only public fields, inherited ones included, and static ones are
        // skipped below, so constants never appear as keys. An IllegalAccessException from
        // Field.get passes to the caller.
        for (Field field : object.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object value = field.get(object);
            String name = field.getName();
            if (value == null) {
                map.putNull(name);
            } else if (value instanceof String) {
                map.putString(name, (String) value);
            } else if (value instanceof Boolean) {
                map.putBoolean(name, (Boolean) value);
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                map.putInt(name, ((Number) value).intValue());
            } else if (value instanceof Number) {
                map.putDouble(name, ((Number) value).doubleValue());
            } else if (value instanceof Collection) {
                map.putArray(name, convertCollection((Collection<?>) value));
            } else {
                // Anything else, such as a nested bean, becomes a nested map of its own public
                // fields.
                map.putMap(name, convert(value));
            }
        }
        return map;
    }

    /**
     * Elements follow the same type rules as fields, except that any element that is not null,
     * String, Boolean or Number goes to convert as a map. A list of two beans becomes an array of
     * two maps.
     */
    private WritableArray convertCollection(Collection<?> values) throws IllegalAccessException {
        WritableArray array = useJavaOnlyMap ? new JavaOnlyArray() : Arguments.createArray();
        for (Object value : values) {
            if (value == null) {
                array.pushNull();
            } else if (value instanceof String) {
                array.pushString((String) value);
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                array.pushInt(((Number) value).intValue());
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else {
                array.pushMap(convert(value));
            }
        }
        return array;
    }
}
