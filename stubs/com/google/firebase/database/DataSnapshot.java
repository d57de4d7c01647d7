// Stand-in for the Firebase Realtime Database, which no registry serves (see README.md, "Stand-ins").
package com.google.firebase.database;

import com.google.firebase.Mapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Realtime Database's DataSnapshot (see FirebaseDatabase): a copy of the data at
 * one location.
 */
public class DataSnapshot {

    private final String key;
    final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    /** The data as maps, strings, longs, doubles and booleans, or null. */
    public Object getValue() {
        return Mapper.copy(value);
    }

    public <T> T getValue(Class<T> type) {
        try {
            return Mapper.toObject(value, type);
        } catch (IllegalArgumentException e) {
            throw new DatabaseException(e.getMessage());
        }
    }

    public DataSnapshot child(String path) {
        Object node = value;
        List<String> keys = FirebaseDatabase.split(new ArrayList<>(), path);
        for (String k : keys) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        }
        return new DataSnapshot(keys.isEmpty() ? key : keys.get(keys.size() - 1), node);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }
}
