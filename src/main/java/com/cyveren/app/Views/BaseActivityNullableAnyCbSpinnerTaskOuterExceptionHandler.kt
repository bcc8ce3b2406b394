/*
 * Handles exceptions from the outer launch of the nullable-callback spinner flow. It reports them
 * to handleAsyncException with tag "executeAsync-2", the function name, the input as text, a null
 * output JSON and cbAny. The context key comes from the caller, so the launch site decides which
 * slot this element occupies.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityNullableAnyCbSpinnerTaskOuterExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any?) -> Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Handle async exceptions
        model.handleAsyncException(
            "executeAsync-2",
            funName,
            inModelJson.toString(),
            null,  // out model json
            exception,
            cbAny
        )
    }

}
