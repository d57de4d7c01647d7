// Stand-in for Cloud Firestore, which no registry serves (see README.md, "Stand-ins").
package com.google.firebase.firestore;

/** Stand-in for Firestore's FieldValue (see FirebaseFirestore): an increment of a number field. */
public class FieldValue {

    private final long delta;

    private FieldValue(long delta) {
        this.delta = delta;
    }

    public static FieldValue increment(long delta) {
        return new FieldValue(delta);
    }

    /** A missing or non-numeric field counts as 0. */
    Object applyTo(Object current) {
        return (current instanceof Number ? ((Number) current).longValue() : 0) + delta;
    }
}
