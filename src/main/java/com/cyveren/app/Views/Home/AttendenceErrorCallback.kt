/*
 * Wraps the given error in Either.Left and passes it to the callback.
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

internal fun notifyAttendenceError(
    cb: (Either<ErrorResponse, Any>) -> Unit,
    error: ErrorResponse
) {
    cb(Either.Left(error))

}
