/*
 * Coroutine exception handler for the step that delivers a JS result, installed together with
 * Dispatchers.Main when notifyRight is launched. An exception there goes to handleAsyncException
 * tagged "executeAsync-1", with the input model text and the received output JSON, so cbAny hears
 * of the failure.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class OutputErrorHandler(
    private val model: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val outModelJson: String,
    private val cbAny: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), outModelJson, exception, cbAny)
    }
}
