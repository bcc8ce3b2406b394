/*
 * Passes an error to the callback wrapped as the Left side of Either.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

suspend fun sendAdminChatError(cb: (Either<ErrorResponse, Any>) -> Unit, error: ErrorResponse) {

   cb(Either.Left(error))
}
