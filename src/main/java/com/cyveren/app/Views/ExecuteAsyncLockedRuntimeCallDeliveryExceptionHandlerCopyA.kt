/*
 * Reports failures thrown while a parsed result is delivered to cb on the main dispatcher. It tags
 * them "executeAsync-1" and adds the output JSON, reading the view model, funName, inModelJson and
 * cbAny from the ExecuteAsyncLockedRuntimeCall behind outer.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncLockedRuntimeCallDeliveryExceptionHandlerCopyA(
    key: CoroutineContext.Key<*>,
    val outer: ExecuteAsyncLockedRuntimeCallResultCallbackCopyA,
    val outModelJson: String?
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        outer.outer.viewModel.handleAsyncException(
            "executeAsync-1", outer.outer.funName, outer.outer.inModelJson.toString(),
            outModelJson, exception, outer.outer.cbAny
        )
    }
}
