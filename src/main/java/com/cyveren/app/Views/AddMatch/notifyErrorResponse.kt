/*
 * Reports a failure to an untyped callback by wrapping the ErrorResponse as the Left side of
 * Either.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

fun notifyErrorResponse(cb: (Any?) -> Unit, error: ErrorResponse) {
  cb(Either.Left<ErrorResponse>(value = error))
}
