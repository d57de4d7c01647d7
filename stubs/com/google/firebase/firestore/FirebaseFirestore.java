// Stand-in for Cloud Firestore, which no registry serves (see README.md, "Stand-ins").
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore (a server, not served): documents kept in memory under
 * "collection/document" paths, each a map of fields. Snapshot listeners are told of the document
 * when they are added and after every write to it, on the main looper, as the real client does.
 */
public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    final Map<String, Map<String, Object>> documents = new HashMap<>();
    final Map<String, List<EventListener<DocumentSnapshot>>> listeners = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(this, name);
    }

    synchronized DocumentSnapshot snapshot(String path) {
        Map<String, Object> fields = documents.get(path);
        return new DocumentSnapshot(fields == null ? null : new HashMap<>(fields));
    }

    synchronized void listen(String path, EventListener<DocumentSnapshot> listener) {
        listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
        tell(path, listener, snapshot(path));
    }

    synchronized void unlisten(String path, EventListener<DocumentSnapshot> listener) {
        listeners.getOrDefault(path, new ArrayList<>()).remove(listener);
    }

    private synchronized boolean listening(String path, EventListener<DocumentSnapshot> listener) {
        return listeners.getOrDefault(path, new ArrayList<>()).contains(listener);
    }

    synchronized void written(String path) {
        DocumentSnapshot snapshot = snapshot(path);
        for (EventListener<DocumentSnapshot> listener : listeners.getOrDefault(path, new ArrayList<>())) {
            tell(path, listener, snapshot);
        }
    }

    /** Runs the listener on the main looper, unless it was removed in between. */
    private void tell(String path, EventListener<DocumentSnapshot> listener, DocumentSnapshot snapshot) {
        main.post(() -> {
            if (listening(path, listener)) {
                listener.onEvent(snapshot, null);
            }
        });
    }
}
