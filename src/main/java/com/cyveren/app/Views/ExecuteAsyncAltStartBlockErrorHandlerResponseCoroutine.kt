/*
 * Delivers the deserialized response to the call's cb as Either.Right, inside the main-thread
 * coroutine launched by the error handler.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteAsyncAltStartBlockErrorHandlerResponseCoroutine(
	private val outer: ExecuteAsyncAltStartBlockErrorHandler,
	private val asyncResponse: AsyncResponse<*>
){
	suspend fun execute() {
		outer.outer.cb(Either.Right(asyncResponse))
	}
}
