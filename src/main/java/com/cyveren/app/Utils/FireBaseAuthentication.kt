/*
 * Wraps one shared FirebaseAuth instance in static helpers for email and password sign-in, sign-up
 * with a verification email, password checks, reset and update, and phone-number verification.
 * Each helper reads the current user from mAuth at call time, so results follow sign-in and
 * sign-out. Most helpers pass the completed Task to a caller callback. checkPassword and
 * updatePassword do nothing and never call back when nobody is signed in.
 */
package com.cyveren.app.Utils

import android.app.Activity
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.PhoneAuthProvider.OnVerificationStateChangedCallbacks
import java.util.concurrent.TimeUnit

class FireBaseAuthentication {

    companion object {

        /**
         * A var, so assigning another instance redirects every helper below.
         */
        var mAuth: FirebaseAuth = FirebaseAuth.getInstance()

        val currentUser : FirebaseUser?
            get() = mAuth.currentUser

        /**
         * Yields an empty string instead of null when no user is signed in.
         */
        val currentUserId : String
            get() = mAuth.currentUser?.run {uid} ?: ""

        val loginUserEmail : String?
            get () = mAuth.currentUser?.email

        /**
         * Seconds allowed for automatic code retrieval, paired with TimeUnit.SECONDS in
         * verifyPhoneNumber.
         */
        private val timeoutForAutoVerify : Long
            get() = 15

        fun checkLogin() = mAuth.currentUser != null

        fun checkPassword(password :String, cb :(Task<Void>) ->Unit) {
            mAuth.currentUser?.apply {
                // Reauthenticating with the typed password tests it against the signed-in account;
                // the task passed to cb succeeds only if the password matches.
                reauthenticate(EmailAuthProvider.getCredential(email.toString(), password)).
                        addOnCompleteListener {cb(it)}
            }
        }

        /**
         * False when signed out.
         */
        fun checkVerification() = mAuth.currentUser?.isEmailVerified ?: false

        fun resetPassword(email :String, cb :(Task<Void>) ->Unit) {

            val settings = ActionCodeSettings.newBuilder()
                    .setUrl("http://www.app.example/resetpassword?email="+Uri.encode(email))
                    .setAndroidPackageName("com.cyveren.app", false, null)
                    .build()

            mAuth.sendPasswordResetEmail(email, settings)
                    .addOnCompleteListener {cb(it)}
        }

        /**
         * Also returns the task so callers can attach more listeners besides cb.
         */
        fun signIn(userName :String, password :String, cb :(Task<AuthResult>) ->Unit) :Task<AuthResult> {
            return mAuth.signInWithEmailAndPassword(userName, password)
                    .addOnCompleteListener {cb(it)}
        }

        fun signInWithPhoneAuthCredential(credential :PhoneAuthCredential, cb :(Task<AuthResult>) ->Unit) {
            mAuth.signInWithCredential(credential)
                    .addOnCompleteListener {cb(it)}
        }

        fun signOut() = mAuth.signOut()

        fun signUp(mail :String, password :String, cb :(Task<AuthResult>) ->Unit) {

            mAuth.createUserWithEmailAndPassword(mail, password)
                    .addOnCompleteListener {

                        // Creating an account signs it in, so currentUser is the new user here.
                        // The verification email's own result is neither awaited nor reported; cb
                        // gets the creation task.
                        if (it.isSuccessful) {

                            val settings = ActionCodeSettings.newBuilder()
                                    .setUrl("http://www.app.example/verify?email="+Uri.encode(mail))
                                    .setAndroidPackageName("com.cyveren.app", false, null)
                                    .build()

                            mAuth.currentUser?.sendEmailVerification(settings)
                        }

                        cb(it)
                    }
        }

        fun updatePassword(password :String, cb :(Task<Void>) ->Unit) {
            mAuth.currentUser?.apply {
                updatePassword(password).addOnCompleteListener {cb(it)}
            }
        }

        fun verifyPhoneNumber(act :Activity, phoneNumber :String, cb :OnVerificationStateChangedCallbacks) {
            PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, timeoutForAutoVerify, TimeUnit.SECONDS,
                    act, cb)
        }
    }
}
