/*
 * Coroutine exception handler that turns an uncaught exception into an ErrorResponse of type
 * unexpected. It sends that to onUploadError, the same path as errors that arrive as Either.Left.
 */
package com.cyveren.app.Views.Commons

import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ErrorResponseType

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class UploadExceptionHandler(key: CoroutineContext.Key<*>,
                             private val onUploadError: (ErrorResponse) -> Unit) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        // Uses toString when the message is null, so an exception with no message still reports
        // its class name.
        val errorResponse = ErrorResponse(ErrorResponseType.unexpected, exception.message ?: exception.toString())
        onUploadError(errorResponse)
    }

}
