// Stand-in for Cloud Storage for Firebase, which no registry serves (see README.md, "Stand-ins").
package com.google.firebase.storage;

/**
 * Stand-in for Cloud Storage for Firebase (a server, not served): uploaded files are kept in the
 * app's files folder under their storage path, and their download URL is a file URL to them,
 * which Picasso loads.
 */
public class FirebaseStorage {

    private static FirebaseStorage instance;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    public StorageReference getReference(String path) {
        return new StorageReference(path);
    }
}
