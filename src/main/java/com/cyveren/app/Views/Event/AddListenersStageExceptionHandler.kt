/*
 * Coroutine exception handler like the call-level one but tagged "executeAsync-1": it takes the
 * function name, input and callback from stage.call and also reports the output JSON already
 * produced.
 */
package com.cyveren.app.Views.Event

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AddListenersStageExceptionHandler(key: CoroutineContext.Key<*>, private val stage: AddListenersCallStage, private val outModelJson: String) : CoroutineExceptionHandler,
        kotlin.coroutines.AbstractCoroutineContextElement(key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        stage.call.model.handleAsyncException("executeAsync-1", stage.call.funName, stage.call.inModelJson.toString(), outModelJson, exception, stage.call.cbAny)
    }
}
