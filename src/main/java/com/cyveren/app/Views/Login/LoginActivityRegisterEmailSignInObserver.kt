package com.cyveren.app.Views.Login

import androidx.lifecycle.Observer

import com.cyveren.app.Models.EmailSignIn
import com.cyveren.app.Utils.FireBaseAuthentication
import com.cyveren.app.Views.Login.LoginActivity.Companion.loginState

class LoginActivityRegisterEmailSignInObserver(private val activity: LoginActivity): Observer<EmailSignIn?> {

    override fun onChanged(emailSignIn: EmailSignIn?) {

        activity.onAsyncStarted()

        loginState = LoginActivity.State.Login_Credentials_Acquired;

        // Throws on a null emailSignIn, after progress has started and the state has changed.
        FireBaseAuthentication.signIn(
            emailSignIn!!.email,
            emailSignIn.password
        ) { task ->
            activity.onAsyncComplete()
            // The state advances and the ID token is requested only when the task succeeded; otherwise
            // the error is shown.
            if(task.isSuccessful){
                loginState = LoginActivity.State.FB_Auth_Complete;
                activity.getFBIdTokenForUser()
            } else activity.handleFirebaseException(task.exception!!)
        }

    }
}
