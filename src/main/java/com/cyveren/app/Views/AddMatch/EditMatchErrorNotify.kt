/*
 * Holds a callback and an error, and invoking it later passes the error to the callback as
 * Either.Left.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class EditMatchErrorNotify<T>(private val cb: (Either<ErrorResponse, AsyncResponse<T>>) -> Unit,
		private val error: ErrorResponse) {

	operator fun invoke() {
		cb(Either.Left(error))
	}
}
