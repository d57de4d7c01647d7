// Stand-in for Firebase Authentication, which no registry serves (see README.md, "Stand-ins").
package com.google.firebase.auth;

/** Stand-in for Firebase Authentication's AuthResult (see FirebaseAuth). */
public interface AuthResult {
}
