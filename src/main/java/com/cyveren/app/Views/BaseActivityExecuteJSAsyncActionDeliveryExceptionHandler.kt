/*
 * A coroutine exception handler, under the CoroutineExceptionHandler key, for delivery failures.
 * It reports the request's funName, its input model as text and cbAny with the tag
 * "executeAsync-1" and the output JSON.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

open class BaseActivityExecuteJSAsyncActionDeliveryExceptionHandler(private val coroutine: BaseActivityExecuteJSAsyncActionRequest, private val outModelJson: String?) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        coroutine.viewModel.handleAsyncException("executeAsync-1", coroutine.funName,"${coroutine.inModelJson}", outModelJson,exception, coroutine.cbAny)
    }

}
