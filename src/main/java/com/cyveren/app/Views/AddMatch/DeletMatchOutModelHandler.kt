/*
 * Coroutine exception handler for the stage after JavaScript has answered: it reports a failure to
 * handleAsyncException under the "executeAsync-1" tag, with both the input model and the raw
 * output JSON, and passes the same callback.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DeletMatchOutModelHandler(key: CoroutineContext.Key<*>,
                                private val jsVM: JSViewModel<*>,
                                private val funName: String,
                                private val inModelJson: Any?,
                                private val outModelJson: String?,
                                private val cbAny: (Any) -> Unit) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        jsVM.handleAsyncException("executeAsync-1",funName,inModelJson.toString(), outModelJson, exception, cbAny)
    }
}
