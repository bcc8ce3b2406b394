package com.cyveren.app.Views.Login

import com.cyveren.app.AndroidApplication

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class LoginActivityOnCreateInitJsAppCoroutine(private val activity: LoginActivity) {

    suspend fun CoroutineScope.invokeSuspend() {

        // Waits for initJsExecutor on the JS dispatcher, then stores its result in isJsLoadSuccessful.
        activity.vmLogin.isJsLoadSuccessful().value = async(AndroidApplication.JS) {
            initJsAppTask(activity)
        }.await()

    }
}
