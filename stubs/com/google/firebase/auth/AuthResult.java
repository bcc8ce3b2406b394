// Stand-in for Firebase Auth (not served): the result of a sign-in; see FirebaseAuth.
package com.google.firebase.auth;

public interface AuthResult {
}
