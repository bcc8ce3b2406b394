package com.cyveren.app.Views.Login

import com.cyveren.app.AndroidApplication

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class LoginActivityOnCreate8(private val activity: LoginActivity) {

    suspend fun CoroutineScope.invokeSuspend() {

        // Waits for initJsExecutor on the JS dispatcher, then hands its result to b.
        activity.vmLogin.isJsLoadSuccessful().b(async(AndroidApplication.JS) {
            initJsExecutor(activity)
        }.await())

    }
}
