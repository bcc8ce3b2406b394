// Stand-in for Firebase Auth (com.google.firebase:firebase-auth is not served): accounts live in
// memory in this process, e-mail/password and phone-code sign-in work against them, and completed
// Tasks of the served play-services-tasks carry the results (their listeners run on the main thread).
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {

    static final String TAG = "FirebaseAuthStandIn";

    private static final FirebaseAuth instance = new FirebaseAuth();

    private final List<FirebaseUser> accounts = new ArrayList<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // Only a missing '@' counts as badly formatted in this stub, while Firebase Auth checks
        // the address format on its server.
        if (email == null || !email.contains("@")) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The email address is badly formatted."));
        }
        if (password == null || password.length() < 6) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        if (findByEmail(email) != null) {
            // A taken address fails with plain FirebaseAuthException here, where Firebase Auth
            // uses its subclass FirebaseAuthUserCollisionException.
            return Tasks.forException(new FirebaseAuthException(
                    "The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(newUid(), email, null, password);
        accounts.add(user);
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = findByEmail(email);
        if (user == null) {
            // An unknown address fails with plain FirebaseAuthException in this stub, where
            // Firebase Auth uses FirebaseAuthInvalidUserException.
            return Tasks.forException(new FirebaseAuthException(
                    "There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        if (!user.hasPassword(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The password is invalid or the user does not have a password."));
        }
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential instanceof EmailAuthCredential) {
            EmailAuthCredential email = (EmailAuthCredential) credential;
            return signInWithEmailAndPassword(email.email, email.password);
        }
        PhoneAuthCredential phone = (PhoneAuthCredential) credential;
        String phoneNumber = PhoneAuthProvider.getInstance().checkCode(phone);
        if (phoneNumber == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        FirebaseUser user = null;
        for (FirebaseUser account : accounts) {
            if (phoneNumber.equals(account.getPhoneNumber())) {
                user = account;
            }
        }
        if (user == null) {
            user = new FirebaseUser(newUid(), null, phoneNumber, null);
            accounts.add(user);
        }
        return signedIn(user);
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email, ActionCodeSettings settings) {
        // Here too an unknown address gives plain FirebaseAuthException rather than Firebase
        // Auth's FirebaseAuthInvalidUserException.
        if (findByEmail(email) == null) {
            return Tasks.forException(new FirebaseAuthException(
                    "There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        // No mail leaves this process: the message is logged.
        Log.i(TAG, "Password reset mail to " + email + ", continue URL " + settings.getUrl());
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }

    private FirebaseUser findByEmail(String email) {
        for (FirebaseUser account : accounts) {
            if (account.getEmail() != null && account.getEmail().equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }
}
