package com.google.firebase.auth;

/** Stand-in for Firebase Authentication's AuthResult (see FirebaseAuth). */
public interface AuthResult {
}
