// Stand-in for the Firebase Realtime Database, which no registry serves (see README.md, "Stand-ins").
package com.google.firebase.database;

/** Stand-in for the Realtime Database's DatabaseError (see FirebaseDatabase). */
public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
