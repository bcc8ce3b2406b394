/*
 * Wraps an error in Either.Left and hands it to the callback.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

internal fun deliverErrorResponse(cb: (Any?) -> Unit, errorResponse: ErrorResponse) {
    cb(Either.Left(errorResponse))
}
