/*
 * Delivers an error to the call's callback as a Left value.
 */
package com.cyveren.app.Views.Commons

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

fun reportError(scope: AsyncCallScope, error: ErrorResponse) {
            scope.call.cb(Either.Left(error))
}
