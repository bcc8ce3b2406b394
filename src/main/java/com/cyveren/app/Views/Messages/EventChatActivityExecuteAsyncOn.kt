/*
 * Routes an uncaught coroutine failure to the view model's shared async error handling. It tags
 * the failure as executeAsync stage two and passes no out-model text.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncOnExceptionHandler(val vm: JSViewModel<*>, val funName: String, val inModelJson: Any?, val cbAny: (Either<ErrorResponse, Any>) -> Unit) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // inModelJson.toString() turns a missing in-model into the text "null", so the handler
        // gets a string in every case.
        vm.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }


}
