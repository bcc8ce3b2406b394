/*
 * Holds a callback and a response, and invoking it later passes the response to the callback as
 * Either.Right.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class EditMatchSuccessNotify<T>(private val cb: (Either<ErrorResponse, AsyncResponse<T>>) -> Unit,
		private val asyncResponse: AsyncResponse<T>) {

	operator fun invoke() {
		cb(Either.Right(asyncResponse))
	}
}
