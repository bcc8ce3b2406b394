// Stand-in for Firebase Auth (not served): one in-memory account; see FirebaseAuth.
package com.google.firebase.auth;

import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseUser {

    private final String uid;
    private final String email;
    private final String phoneNumber;
    private String password;
    private boolean emailVerified;

    FirebaseUser(String uid, String email, String phoneNumber, String password) {
        this.uid = uid;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Always null in this stub, whereas Firebase returns the display name set on the account's
     * profile.
     */
    public String getDisplayName() {
        return null;
    }

    public synchronized boolean isEmailVerified() {
        return emailVerified;
    }

    synchronized boolean hasPassword(String candidate) {
        return password != null && password.equals(candidate);
    }

    /**
     * Only an email credential can pass here, while Firebase also reauthenticates with other
     * credentials such as a phone credential.
     */
    public Task<Void> reauthenticate(AuthCredential credential) {
        if (credential instanceof EmailAuthCredential) {
            EmailAuthCredential emailCredential = (EmailAuthCredential) credential;
            if (email != null && email.equalsIgnoreCase(emailCredential.email) && hasPassword(emailCredential.password)) {
                return Tasks.forResult(null);
            }
        }
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                "The password is invalid or the user does not have a password."));
    }

    /**
     * No recent sign-in is required here, whereas Firebase can refuse with a
     * FirebaseAuthRecentLoginRequiredException.
     */
    public synchronized Task<Void> updatePassword(String newPassword) {
        if (newPassword == null || newPassword.length() < 6) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        password = newPassword;
        return Tasks.forResult(null);
    }

    /**
     * No mail leaves this process: the verification link is logged and counts as followed, so the
     * address is verified from here on.
     */
    public synchronized Task<Void> sendEmailVerification(ActionCodeSettings settings) {
        Log.i(FirebaseAuth.TAG, "Verification mail to " + email + ", continue URL " + settings.getUrl());
        emailVerified = true;
        return Tasks.forResult(null);
    }

    /**
     * An unsigned JWT ("alg": "none") whose claims name this account, valid for one hour: the
     * shape of a Firebase ID token, for a server that trusts this stand-in.
     */
    public synchronized Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        long now = System.currentTimeMillis() / 1000;
        try {
            JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
            JSONObject claims = new JSONObject()
                    .put("iss", "firebase-auth-stand-in")
                    .put("sub", uid)
                    .put("user_id", uid)
                    .put("email", email)
                    .put("email_verified", emailVerified)
                    .put("phone_number", phoneNumber)
                    .put("iat", now)
                    .put("exp", now + 3600);
            return Tasks.forResult(new GetTokenResult(encode(header) + "." + encode(claims) + "."));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    private static String encode(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
