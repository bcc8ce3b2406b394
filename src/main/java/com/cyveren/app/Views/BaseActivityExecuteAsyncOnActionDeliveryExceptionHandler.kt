/*
 * A coroutine exception handler, under the supplied key, for failures while delivering a result.
 * It reports through outer.outer's viewModel with the tag "executeAsync-1", that object's funName,
 * input model and cbAny, and the output JSON string it was built with.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityExecuteAsyncOnActionDeliveryExceptionHandler(
    key: CoroutineContext.Key<CoroutineExceptionHandler>,
    private val outer: BaseActivityExecuteAsyncOnActionResultCallback,
    private val outModelJsonString: String?
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        outer.outer.viewModel.handleAsyncException(
            "executeAsync-1", outer.outer.funName,
            outer.outer.inModelJson.toString(), outModelJsonString,
            exception, outer.outer.cbAny
        )
    }
}
