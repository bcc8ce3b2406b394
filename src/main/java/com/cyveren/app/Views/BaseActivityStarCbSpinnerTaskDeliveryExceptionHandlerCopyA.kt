/*
 * Acts as the exception handler for the CopyA delivery coroutine. It reaches the shared request
 * through BaseActivityStarCbSpinnerTaskResultCallbackCopyA and keeps the out model JSON captured
 * when that coroutine was launched.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Apart from its parent type, this class matches the non-CopyA handler, so any change to one needs
 * the same change in the other.
 */
class BaseActivityStarCbSpinnerTaskDeliveryExceptionHandlerCopyA(key: CoroutineContext.Key<*>, private val parent: BaseActivityStarCbSpinnerTaskResultCallbackCopyA, private val outModelJson: String?): AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Tagged executeAsync-1 and, unlike the executeAsync-2 handler, passes outModelJson; every
        // other argument comes from BaseActivityStarCbSpinnerTaskRequest.
        parent.parent.model.handleAsyncException("executeAsync-1",parent.parent.funName, "${parent.parent.inModelJson}", outModelJson, exception, parent.parent.cbAny)
    }
}
