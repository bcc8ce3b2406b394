/*
 * Reports an error to an Either callback by wrapping it as Left.
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

fun reportNearByError(
    cb: (Either<ErrorResponse, *>) -> Unit,
    error: ErrorResponse
) {
    cb(Either.Left(error));
}
