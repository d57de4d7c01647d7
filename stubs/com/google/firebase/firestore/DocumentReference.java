// Stand-in for Cloud Firestore, which no registry serves (see README.md, "Stand-ins").
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Mapper;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Firestore's DocumentReference (see FirebaseFirestore). */
public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(firestore.snapshot(path));
    }

    /** Replaces the whole document with the object's fields. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        Object tree = Mapper.toTree(data);
        synchronized (firestore) {
            firestore.documents.put(path,
                    tree == null ? new HashMap<>() : new HashMap<>((Map<String, Object>) tree));
            firestore.written(path);
        }
        return Tasks.forResult(null);
    }

    /** Sets one field of a document that exists; a FieldValue changes the stored value. */
    public Task<Void> update(String field, Object value) {
        synchronized (firestore) {
            Map<String, Object> fields = firestore.documents.get(path);
            if (fields == null) {
                return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path));
            }
            fields.put(field, value instanceof FieldValue
                    ? ((FieldValue) value).applyTo(fields.get(field)) : Mapper.toTree(value));
            firestore.written(path);
        }
        return Tasks.forResult(null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        firestore.listen(path, listener);
        return () -> firestore.unlisten(path, listener);
    }
}
