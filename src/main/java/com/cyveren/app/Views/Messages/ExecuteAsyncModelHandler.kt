/*
 * Exception handler for the main-thread delivery of a decoded reply. It reports the failure to the
 * view model as executeAsync stage one and passes both the in-model text and the raw out-model
 * JSON along with cbAny.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncModelHandler(val vm: JSViewModel<*>, val funName: String, val inModelJson: Any?, val outModelJson: String?, val cbAny: (Either<ErrorResponse, Any>) -> Unit) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler
{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        vm.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), outModelJson, exception, cbAny)
    }
}
