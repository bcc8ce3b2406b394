/*
 * A coroutine exception handler, installed under whatever key the caller passes, that sends any
 * uncaught failure to the view model's handleAsyncException, tagged "executeAsync-2", with no
 * output JSON and with cbAny.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncKeyedLaunchExceptionHandlerNullable (key: CoroutineContext.Key<*>, private val vm: JSViewModel<*>, private val funName: String, private val inModelJson: Any?,
                           private val cbAny: ((Any?) -> Unit)?) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null inModelJson is still passed on, as the string "null".
        this.vm.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
