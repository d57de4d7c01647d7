// Stand-in for Firebase Authentication, which no registry serves (see README.md, "Stand-ins").
package com.google.firebase.auth;

import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Firebase Authentication (a sign-in service, not served): accounts made here are
 * kept in memory, email and password sign-in checks them, and getUid() is the signed-in
 * account's id (null before any sign-in). It sends no email.
 */
public class FirebaseAuth {

    private static FirebaseAuth instance;

    /** email -> {password, uid} */
    private final Map<String, String[]> accounts = new HashMap<>();
    private String uid;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public String getUid() {
        return uid;
    }

    /** Registers the account and signs it in. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return failure("The email address is not valid.");
        }
        if (password == null || password.length() < 6) {
            return failure("The password needs at least 6 characters.");
        }
        if (accounts.containsKey(email)) {
            return failure("An account with this email address exists already.");
        }
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        accounts.put(email, new String[] {password, id});
        uid = id;
        return Tasks.forResult(new AuthResult() {});
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String[] account = accounts.get(email);
        if (account == null) {
            return failure("No account has this email address.");
        }
        if (!account[0].equals(password)) {
            return failure("The password is wrong.");
        }
        uid = account[1];
        return Tasks.forResult(new AuthResult() {});
    }

    /** Succeeds for a registered email. */
    public Task<Void> sendPasswordResetEmail(String email) {
        return accounts.containsKey(email) ? Tasks.forResult(null)
                : failure("No account has this email address.");
    }

    private static <T> Task<T> failure(String message) {
        return Tasks.forException(new Exception(message));
    }
}
