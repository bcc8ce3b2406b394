// Stand-in for Firebase Auth (not served): an e-mail/password credential (EmailAuthProvider).
package com.google.firebase.auth;

public class EmailAuthCredential extends AuthCredential {
    final String email;
    final String password;

    EmailAuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
