/*
 * A coroutine exception handler that reports an uncaught failure of an async JS call to the view
 * model's handleAsyncException, together with the call's name, input and cbAny.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.CoroutineContext

internal class BaseActivityExecuteExceptionHandler(private val model: JSViewModel<*>, private val funName: String, private val inModelJson: Any?, private val cbAny: (Any?) -> Unit): CoroutineExceptionHandler {

    /**
     * Returning the CoroutineExceptionHandler key lets the coroutine context find this element as
     * its exception handler.
     */
    override val key: CoroutineContext.Key<*>
        get() = CoroutineExceptionHandler

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        // The tag executeAsync-2 marks this path. No output model exists here, so null is passed,
        // and a null inModelJson becomes the text "null".
        val v8Name = "executeAsync-2"
        model.handleAsyncException(v8Name, funName, inModelJson.toString(), null, exception, cbAny)
    }
}
