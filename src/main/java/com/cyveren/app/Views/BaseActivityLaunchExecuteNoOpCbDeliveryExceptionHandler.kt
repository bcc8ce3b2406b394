/*
 * Passes exceptions raised while a parsed JS result is delivered on the main thread to
 * handleAsyncException, together with the request's function name, input text and cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The output JSON is held here because the request does not store it.
 */
class BaseActivityLaunchExecuteNoOpCbDeliveryExceptionHandler(private val execute: BaseActivityLaunchExecuteNoOpCbRequest, private val outModelJson: String?) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Covers exceptions thrown by the caller's success handling on the main thread, tagged
        // executeAsync-1.
        execute.model.handleAsyncException("executeAsync-1", execute.funName, execute.inModelJson.toString(), outModelJson, exception, execute.cbAny)
    }
}
