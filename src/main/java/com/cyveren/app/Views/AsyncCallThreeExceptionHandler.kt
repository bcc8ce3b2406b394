/*
 * Reports uncaught exceptions from an AsyncCallThree task to its model's handleAsyncException
 * under the tag "executeAsync-1", with the task's function name, stringified input model and
 * callback.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * outModelJson is fixed when the handler is built and may be null.
 */
class AsyncCallThreeExceptionHandler(private val task: AsyncCallThree,
                                     private val outModelJson: String?
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        task.model.handleAsyncException("executeAsync-1",
                                        task.funName,
                                        "${task.inModelJson}",
                                        outModelJson, exception, task.cbAny
        )
    }
}
