// Stand-in for the Firebase Realtime Database, which no registry serves (see README.md, "Stand-ins").
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.Mapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database (a server, not served): one JSON-like tree kept in
 * memory. Writes change the tree at once; every listener whose location lies above or below a
 * written path is then told of the change, on the main looper, as the real client does.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private Object root;
    final List<Query.Registration> registrations = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private long lastPushTime;
    private int pushCounter;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    /** A copy of the tree at a path, or null where nothing is stored. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return Mapper.copy(node);
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object tree) {
        if (path.isEmpty()) {
            root = tree;
        } else {
            if (!(root instanceof Map)) {
                root = new TreeMap<String, Object>();
            }
            List<Map<String, Object>> parents = new ArrayList<>();
            Map<String, Object> node = (Map<String, Object>) root;
            for (String key : path.subList(0, path.size() - 1)) {
                parents.add(node);
                Object child = node.get(key);
                if (!(child instanceof Map)) {
                    child = new TreeMap<String, Object>();
                    node.put(key, child);
                }
                node = (Map<String, Object>) child;
            }
            parents.add(node);
            String last = path.get(path.size() - 1);
            if (tree == null) {
                node.remove(last);
            } else {
                node.put(last, tree);
            }
            // A node left with no children no longer exists.
            for (int i = parents.size() - 1; i > 0 && parents.get(i).isEmpty(); i--) {
                parents.get(i - 1).remove(path.get(i - 1));
            }
            if (((Map<String, Object>) root).isEmpty()) {
                root = null;
            }
        }
        for (Query.Registration registration : new ArrayList<>(registrations)) {
            if (related(registration.query.path, path)) {
                registration.changed();
            }
        }
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    /** Runs a listener call on the main looper, unless the listener was removed in between. */
    void deliver(Query.Registration registration, Runnable call) {
        main.post(() -> {
            if (registrations.contains(registration)) {
                call.run();
            }
        });
    }

    /** A new key that sorts after every key made before it. */
    synchronized String pushKey() {
        long now = System.currentTimeMillis();
        pushCounter = now == lastPushTime ? pushCounter + 1 : 0;
        lastPushTime = now;
        return String.format("-%013d%04d", now, pushCounter);
    }

    static List<String> split(List<String> base, String path) {
        List<String> result = new ArrayList<>(base);
        for (String key : path.split("/")) {
            if (key.matches(".*[.#$\\[\\]].*")) {
                throw new DatabaseException("Invalid Firebase Database path: " + path
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
            if (!key.isEmpty()) {
                result.add(key);
            }
        }
        return result;
    }
}
