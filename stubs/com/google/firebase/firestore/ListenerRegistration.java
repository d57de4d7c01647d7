// Stand-in for Cloud Firestore, which no registry serves (see README.md, "Stand-ins").
package com.google.firebase.firestore;

/** Stand-in for Firestore's ListenerRegistration (see FirebaseFirestore): detaches a snapshot listener. */
public interface ListenerRegistration {

    void remove();
}
