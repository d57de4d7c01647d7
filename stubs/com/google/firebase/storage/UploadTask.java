// Stand-in for Cloud Storage for Firebase, which no registry serves (see README.md, "Stand-ins").
package com.google.firebase.storage;

/** Stand-in for Firebase Storage's UploadTask (see FirebaseStorage): only its TaskSnapshot. */
public class UploadTask {

    public static class TaskSnapshot {
    }
}
