/*
 * Handles the JS reply registered by ExecuteAsyncStartBlockCoroutine. A non-null error response
 * goes to cb as Either.Left on the main thread and stops there. Otherwise the output JSON is
 * turned into outModelClazz plus outArgs and handed to a main-thread response coroutine, and
 * failures at either stage end in handleAsyncException.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.cyveren.app.Models.AsyncResponse

class ExecuteAsyncStartBlockErrorHandler(
	val outer: ExecuteAsyncStartBlockCoroutine
) : (ErrorResponse?, String?, Array<String>?) -> Unit {
	override fun invoke(response: ErrorResponse?, outModelJson: String?, outArgs: Array<String>?) {
		if(response != null) {
			outer.model.scope.launch(Dispatchers.Main) {
				outer.cb(Either.Left(response))
			}
			return
		}
		try {
			// Covers exceptions raised later inside the launched coroutine; the output JSON is
			// stringified, so a missing value shows as "null".
			val handler = ExecuteAsyncStartBlockErrorHandlerExceptionHandler(
				this@ExecuteAsyncStartBlockErrorHandler,
				outModelJson.toString(),
				CoroutineExceptionHandler
			)
			// If outModelJson is null, the !! throws a NullPointerException, which goes to the
			// catch below.
			val asyncResponse = AsyncResponse(outer.model.deSerOutModel<Any>(outModelJson!!, outer.outModelClazz), outArgs)
			outer.model.scope.launch(Dispatchers.Main + handler) {
				ExecuteAsyncStartBlockErrorHandlerResponseCoroutine(
					this@ExecuteAsyncStartBlockErrorHandler,
					asyncResponse
				).execute()
			}
		} catch (e: Exception) {
			// Failures while parsing or converting are logged and reported to cbAny.
			Log.e("Exception","ExecuteAsync of fn: ${outer.funName} err: ${e.toString()}")
			// This uses the same "executeAsync-1" tag as the coroutine handler, so errors before
			// and after the launch are reported alike.
			outer.model.handleAsyncException("executeAsync-1", outer.funName, outer.inModelJson.toString(), outModelJson, e, outer.cbAny)
		}

	}
}
