/*
 * Coroutine exception handler for the inner step that reports an uncaught exception through
 * handleAsyncException, tagged "executeAsync-1", and passes along outModelJson.
 */
package com.cyveren.app.Views.Event

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class PerformOutingClickExceptionHandlerInner (key: CoroutineContext.Key<*>, val owner: PerformOutingClickInnerLambda,
    val outModelJson: String?) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // funName, inModelJson and cbAny are read from owner.owner through this with block.
        with(owner.owner) {
            owner.handleAsyncException("executeAsync-1", funName, "$inModelJson", outModelJson, exception, cbAny)
        }
    }
}
