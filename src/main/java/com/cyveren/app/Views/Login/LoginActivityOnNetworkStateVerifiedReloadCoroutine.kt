package com.cyveren.app.Views.Login

import com.cyveren.app.AndroidApplication

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class LoginActivityOnNetworkStateVerifiedReloadCoroutine(private val activity: LoginActivity) {

    suspend fun CoroutineScope.invokeSuspend() {

        // Reload the JS app only when an earlier load is known to have failed
        if (activity.vmLogin.isJsLoadSuccessful().value == false) {
            activity.vmLogin.isJsLoadSuccessful().value =
                async(AndroidApplication.JS) {
                    activity.initJSApp()
                }.await()
        }

        // Runs on every call, and only after any reload has finished.
        activity.onResumeState()

    }
}
