// Stand-in for Firebase Auth (not served): a credential for signInWithCredential/reauthenticate.
package com.google.firebase.auth;

public abstract class AuthCredential {
}
