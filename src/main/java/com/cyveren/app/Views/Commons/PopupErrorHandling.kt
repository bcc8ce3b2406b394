/*
 * Wraps an error response in Either.Left and passes it to the callback.
 */
package com.cyveren.app.Views.Commons

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

internal suspend fun showPopupError(modelCb: (Either<ErrorResponse, Any>) -> Unit, err: ErrorResponse) {

        modelCb(Either.Left(err))
}
