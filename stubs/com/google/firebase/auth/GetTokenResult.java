// Stand-in for Firebase Auth (not served): holds an ID token (FirebaseUser.getIdToken).
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
