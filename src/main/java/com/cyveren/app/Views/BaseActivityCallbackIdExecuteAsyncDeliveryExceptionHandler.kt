/*
 * Reports exceptions from main-thread delivery of a callback-id result to special's view model,
 * tagged "executeAsync-1", with the input model text and out model JSON.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The caller passes CoroutineExceptionHandler as handlerKey, the key coroutines look up to find
 * this handler.
 */
class BaseActivityCallbackIdExecuteAsyncDeliveryExceptionHandler(handlerKey: CoroutineContext.Key<*>, private val lambda: BaseActivityCallbackIdExecuteAsyncResultCallback, private val outModelJson: String): AbstractCoroutineContextElement(handlerKey), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        lambda.special.run { viewModel.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), outModelJson, exception, cbAny) }
    }
}
