/*
 * Coroutine exception handler built from loose values rather than a request. It forwards uncaught
 * exceptions to jsVM.handleAsyncException, tagged "executeAsync-2", with no output JSON.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncSnackbarHandler(key: CoroutineContext.Key<*>,
                                  private val jsVM : JSViewModel<*>,
                                  private val funName : String,
                                  private val inModelJson : Any?,
                                  private val cbAny: (Any?) -> Unit)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * inModelJson is an Any?, so toString turns a null input into the text "null" rather than
     * failing.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        jsVM.handleAsyncException("executeAsync-2",
                funName,
                inModelJson.toString(),
                null,
                exception, cbAny)
    }
}
