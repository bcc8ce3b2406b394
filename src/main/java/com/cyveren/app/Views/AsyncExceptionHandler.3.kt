/*
 * Forwards an uncaught exception from a coroutine carrying this context element to the view
 * model's handleAsyncException, tagged "executeAsync-2", with no output and cbAny as the callback.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AsyncExceptionHandler(
        private val model:JSViewModel,
        private val funName:String,
        private val inModelJson:Any?,
        private val cbAny:((Any?) -> Unit)?
): AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // The input is passed as text, so a null inModelJson arrives as the string "null".
            model.handleAsyncException(
                    "executeAsync-2",
                    funName,
                    "$inModelJson",
                    null,
                    exception,
                    cbAny
            )
        }
    }
