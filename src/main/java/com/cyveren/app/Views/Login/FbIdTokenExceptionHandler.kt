/*
 * Coroutine exception handler for login work: on an uncaught failure it first tells the activity
 * through onAsyncComplete, then prints the stack trace.
 */
package com.cyveren.app.Views.Login

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class FbIdTokenExceptionHandler(private val activity: LoginActivity) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        activity.onAsyncComplete()
        exception.printStackTrace()
    }
}
