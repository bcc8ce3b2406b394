/*
 * Handles a new phone number from the login view model. It records the number and the
 * Phone_Number_Acquired state, shows the busy state, hides the retry options and starts phone
 * verification, whose outcome goes to the activity's phoneVerificationCallback. At the same time,
 * a main-thread coroutine waits 10 seconds. If autosmsTimeOut is still false by then, it sets the
 * flag, shows a toast, moves to OTP_Awaited and shows the retry options.
 */
package com.cyveren.app.Views.Login

import android.util.Log
import android.widget.Toast

import androidx.lifecycle.Observer

import com.cyveren.app.Utils.FireBaseAuthentication
import com.cyveren.app.Views.Login.LoginActivity.Companion.loginPhoneNumber
import com.cyveren.app.Views.Login.LoginActivity.Companion.loginState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginActivityRegisterPhoneSignInObserver(private val activity: LoginActivity): Observer<String?> {

    override fun onChanged(phoneNumber: String?) {
        Log.i("androidj2v8hook", "vmLogin.phone.observe")
        loginPhoneNumber = phoneNumber;
        loginState = LoginActivity.State.Phone_Number_Acquired;
        activity.onAsyncStarted()
        activity.hideRetryLoginOptions()

        // phoneNumber must not be null. A null emission throws only after the state and UI changes
        // above, so verification never starts.
        FireBaseAuthentication.verifyPhoneNumber(
            activity,
            phoneNumber!!,
            activity.phoneVerificationCallback
        )
        // Fall back to manual code entry if no code was detected within 10 seconds
        activity.launch(Dispatchers.Main) {
            delay(10000)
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
    }
}
