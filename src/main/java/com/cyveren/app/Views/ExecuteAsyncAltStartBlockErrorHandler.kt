package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class ExecuteAsyncAltStartBlockErrorHandler(
	val outer: ExecuteAsyncAltStartBlockCoroutine
) : (ErrorResponse?, String?, Array<String?>?) -> Unit {
	override fun invoke(response: ErrorResponse?, funName: String?, outModel: Array<String?>?) {
		// An error response reaches cb as Left on the main dispatcher and skips all output parsing
		// below.
		if(response != null) {
			outer.model.scope.launch(Dispatchers.Main) {
				outer.cb(Either.Left(response))
			}
			return
		}
		try {
			// A null or empty output array produces no callback at all, neither Left nor Right.
			if (outModel != null && outModel.isNotEmpty()) {

				val outModel = outer.model.jsonToResponse(
					JSONObject(outModel[0]),
					JSONObject(outModel[1])
				)

				val exceptionHandler = ExecuteAsyncAltStartBlockErrorHandlerExceptionHandler(
					this@ExecuteAsyncAltStartBlockErrorHandler,
					outModel.toString(),
					CoroutineExceptionHandler
				)
				val json = JSONObject(outModel.toString())
				val asyncResponse = outer.model.convertData(
					json
				)
				outer.model.scope.launch(outer.model.coroutineDispatchers + exceptionHandler) {
					ExecuteAsyncAltStartBlockErrorHandlerResponseCoroutine(
						this@ExecuteAsyncAltStartBlockErrorHandler,
						asyncResponse
					).execute()
				}
			}
		} catch (e: Exception) {
			// Failures while parsing or converting are only logged, and cb is never called for
			// them.
			Log.e("Exception","ExecuteAsync of fn: ${outer.funName} err: ${e.toString()}")
		}
	}
}
