// Stand-in for Cloud Firestore, which no registry serves (see README.md, "Stand-ins").
package com.google.firebase.firestore;

import com.google.firebase.Mapper;

import java.util.Map;

/** Stand-in for Firestore's DocumentSnapshot (see FirebaseFirestore): a copy of one document. */
public class DocumentSnapshot {

    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    public boolean exists() {
        return fields != null;
    }

    /** The document read into the class, or null where it does not exist. */
    public <T> T toObject(Class<T> type) {
        return fields == null ? null : Mapper.toObject(fields, type);
    }
}
