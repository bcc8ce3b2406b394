// Stand-in for Firebase Auth (not served): phone verification with a code. No SMS leaves this
// process: the code for each verification is logged (tag FirebaseAuthStandIn), and the device
// never reads it by itself, so the auto-retrieval timeout always fires.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final PhoneAuthProvider instance = new PhoneAuthProvider();

    // verification id -> {phone number, code}
    private final Map<String, String[]> pending = new HashMap<>();
    private final Random random = new Random();

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /**
     * The activity is ignored and the timeout is not capped, whereas Firebase scopes the callbacks
     * to that activity and allows at most two minutes of auto-retrieval wait.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+[0-9]{6,15}")) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                            "The format of the phone number provided is incorrect."));
                }
            });
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        synchronized (this) {
            pending.put(verificationId, new String[]{phoneNumber, code});
        }
        Log.i(FirebaseAuth.TAG, "SMS to " + phoneNumber + ": verification code " + code);
        main.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeAutoRetrievalTimeOut(verificationId);
            }
        }, unit.toMillis(timeout));
    }

    /**
     * The phone number verified by the credential, or null when its id or code does not match.
     */
    synchronized String checkCode(PhoneAuthCredential credential) {
        String[] entry = pending.get(credential.verificationId);
        if (entry == null || !entry[1].equals(credential.smsCode)) {
            return null;
        }
        pending.remove(credential.verificationId);
        return entry[0];
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }
    }

    public static class ForceResendingToken {
    }
}
