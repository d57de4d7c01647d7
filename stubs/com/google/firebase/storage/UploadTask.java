package com.google.firebase.storage;

/** Stand-in for Firebase Storage's UploadTask (see FirebaseStorage): only its TaskSnapshot. */
public class UploadTask {

    public static class TaskSnapshot {
    }
}
