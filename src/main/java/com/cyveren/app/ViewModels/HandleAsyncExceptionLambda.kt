/*
 * Passes a fixed unexpected-error Left to the optional callback when run is called; if no callback
 * is given, run does nothing.
 */
package com.cyveren.app.ViewModels

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ErrorResponseType

class HandleAsyncExceptionLambda(private val viewModel: JSViewModel<*>, private val cbInlined: ((Either<*, *>) -> Unit)?) {
    fun run() {
        cbInlined?.invoke(
            Either.Left(
                ErrorResponse(ErrorResponseType.unexpected, "Oops!! unexpected error - Please try login again!")
            )
        )
    }
}
