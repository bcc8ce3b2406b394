/*
 * Reports exceptions from the coroutine that delivers an AsyncObjectCallA success to the task
 * model's handleAsyncException. It passes no output model, and uses the tag
 * "executeAsyncObject-1".
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AsyncObjectCallAExceptionHandler(private val task: AsyncObjectCallA) :
    CoroutineExceptionHandler,
    AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // AsyncObjectCallBExceptionHandler uses the same tag.
        task.model.handleAsyncException("executeAsyncObject-1",
            task.funName,
            "${task.inModelJson}",
            null,
            exception,
            task.cbAny)
    }
}
