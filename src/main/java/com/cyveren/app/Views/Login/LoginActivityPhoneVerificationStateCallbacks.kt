/*
 * Handles phone number verification events for a LoginActivity. A timeout without an automatic
 * code shows a toast once, sets loginState to OTP_Awaited and offers retry. A sent code stores its
 * verification id and watches vmLogin.otp, signing in with a credential built from each new OTP.
 * Automatic completion signs in directly. On failure the wait ends, an error dialog is shown, and
 * the user either goes back a page (too many requests) or gets retry options.
 */
package com.cyveren.app.Views.Login

import android.util.Log
import android.widget.TextView
import android.widget.Toast

import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ErrorResponseType
import com.cyveren.app.R
import com.cyveren.app.Utils.errorMessageDialog
import com.cyveren.app.Views.Login.LoginActivity.Companion.loginState

class LoginActivityPhoneVerificationStateCallbacks(private val activity: LoginActivity): PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        override fun onCodeAutoRetrievalTimeOut(verificationId: String?) {
            super.onCodeAutoRetrievalTimeOut(verificationId)
            // autosmsTimeOut makes this run once; onVerificationCompleted also sets it, so a
            // timeout after an automatic sign-in shows nothing.
            if (!activity.autosmsTimeOut) {
                activity.autosmsTimeOut = true
                val toast = Toast.makeText(
                    activity,
                    "sorry! we couldn't detect the code, please enter code ",
                    Toast.LENGTH_SHORT
                )
                toast.show()
                loginState = LoginActivity.State.OTP_Awaited;
                activity.onAsyncComplete()
                activity.showRetryLoginOptions()
            }
        }

        override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken?) {
            super.onCodeSent(verificationId, token)
            activity.verificationIdFB = verificationId
            // Observers from an earlier onCodeSent are dropped so that sign-in only uses the
            // newest verificationId.
            activity.vmLogin.otp.removeObservers(activity)
            val staleOtp = activity.vmLogin.otp.value
            activity.vmLogin.otp.observe(activity, object:
                androidx.lifecycle.Observer<String?> {
                // LiveData replays its current value to a new observer. replayPending skips that
                // first delivery when it is the same object held before observing, so an OTP left
                // from an earlier attempt does not start a sign-in.
                private var replayPending = staleOtp != null
                override fun onChanged(otp: String?) {
                    if (replayPending) {
                        replayPending = false
                        if (otp === staleOtp) return
                    }
                    Log.i("androidj2v8hook", "vmLogin.otp.observe")
                    loginState = LoginActivity.State.OTP_Obtained;
                    val credential = PhoneAuthProvider.getCredential(verificationId, otp!!)
                    activity.onAsyncComplete()
                    activity.signInWithPhoneAuthentication(credential)
                }

            })
        }

        override fun onVerificationCompleted(credential: PhoneAuthCredential) {
            activity.autosmsTimeOut = true
            activity.onAsyncComplete()
            activity.signInWithPhoneAuthentication(credential)
        }

        override fun onVerificationFailed(e: FirebaseException?) {

            activity.onAsyncComplete()
            loginState = LoginActivity.State.OTP_Awaited;
            var errresp: ErrorResponse
            when(e){
                is FirebaseAuthInvalidCredentialsException -> {
                    errresp = ErrorResponse(
                        ErrorResponseType.network,
                        e.message.toString()
                    )
                }
                is FirebaseTooManyRequestsException -> {
                    errresp = ErrorResponse(
                        ErrorResponseType.network,
                        e.message.toString()
                    )
                    errorMessageDialog(activity, errresp)
                    // Too many requests leaves the OTP step through the previous-page control, and
                    // the return skips the shared dialog and retry options below.
                    activity.findViewById<TextView>(R.id.txt_previous_page).callOnClick()
                    return
                }
                else -> {
                    e?.printStackTrace()
                    errresp = ErrorResponse(
                        ErrorResponseType.network,
                        e!!.message!!
                    )
                }
            }

            errorMessageDialog(activity, errresp)
            activity.showRetryLoginOptions()

        }
    }
