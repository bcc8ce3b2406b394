/*
 * Reports any throwable left uncaught in the executeAsyncList coroutine through
 * handleAsyncException under the tag "executeAsyncList-1".
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncListExceptionHandler(
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any? = null,
    private val outModelJson: String?,
    private val cbAny: ((Any?) -> Unit)?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // inModelJson is stringified, so a null model is sent as "null"; executeAsyncList builds
        // this handler with outModelJson null.
        model.handleAsyncException("executeAsyncList-1", funName, "$inModelJson", outModelJson, exception, cbAny)
    }
}
