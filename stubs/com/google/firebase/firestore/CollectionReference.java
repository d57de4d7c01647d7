// Stand-in for Cloud Firestore, which no registry serves (see README.md, "Stand-ins").
package com.google.firebase.firestore;

/** Stand-in for Firestore's CollectionReference (see FirebaseFirestore). */
public class CollectionReference {

    private final FirebaseFirestore firestore;
    private final String name;

    CollectionReference(FirebaseFirestore firestore, String name) {
        this.firestore = firestore;
        this.name = name;
    }

    public DocumentReference document(String id) {
        return new DocumentReference(firestore, name + "/" + id);
    }
}
