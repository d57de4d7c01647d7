// Stand-in for the Firebase Realtime Database, which no registry serves (see README.md, "Stand-ins").
package com.google.firebase.database;

/** Stand-in for the Realtime Database's DatabaseException (see FirebaseDatabase). */
public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
