/*
 * Sends any uncaught exception from an object call's coroutine to the view model under
 * executeAsyncObject-2.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class JSViewModelExecuteAsyncObjectCallInlinedExceptionHandlerCopyA(key: CoroutineContext.Key<*>, val model: JSViewModel<*>, val funName : String, val inModelJson: Any?, val cbAny: (Any?) -> Unit): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null inModelJson is rendered as null, and no output JSON is passed.
        model.handleAsyncException("executeAsyncObject-2", funName, "${inModelJson}", null, exception, cbAny)
    }
}
