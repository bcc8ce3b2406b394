/*
 * Passes the deserialized response and its output args to the call's cb as Either.Right, running
 * inside the error handler's main-thread coroutine.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteAsyncStartBlockErrorHandlerResponseCoroutine(
	private val outer: ExecuteAsyncStartBlockErrorHandler,
	private val asyncResponse: AsyncResponse<*>
){
	suspend fun execute() {
		outer.outer.cb(Either.Right(asyncResponse))
	}
}
