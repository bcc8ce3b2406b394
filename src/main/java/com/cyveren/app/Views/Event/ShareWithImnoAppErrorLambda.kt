/*
 * Delivers the outcome of an async call to the caller's callback on the main thread. A non-null
 * error response becomes Either.Left. Otherwise the output JSON and model array are wrapped in an
 * AsyncResponse and sent as Either.Right. Exceptions thrown by that Right callback go to
 * ShareWithImnoAppFallbackExceptionHandler.
 */
package com.cyveren.app.Views.Event

import android.util.Log

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShareWithImnoAppErrorLambda(val outer: ShareWithImnoAppJsInvoke) {
    operator fun invoke(response: ErrorResponse?, outModelJson: String?, outModel: Array<String>?) {
        if (response != null) {
            outer.model.scope.launch(Dispatchers.Main) {
                outer.cb(Either.Left(response) as Either<ErrorResponse, AsyncResponse<String>>)
            }
        } else {
            try {
                // A null outModelJson throws here and is only logged by the catch below, so the
                // callback is not invoked in that case.
                val out = outModelJson!!
                Log.v("${outer.model.modelClazzName} OUT MODEL is :", outModelJson.toString())

                val res = AsyncResponse(out, outModel)
                val fallbackExceptionHandler = ShareWithImnoAppFallbackExceptionHandler(
                    CoroutineExceptionHandler, this, outModelJson)
                outer.model.scope.launch(Dispatchers.Main + fallbackExceptionHandler) {

                    outer.cb(Either.Right(res) as Either<ErrorResponse, AsyncResponse<String>>)
                }

            } catch (e: Exception) {
                Log.e("Exception", "ExecuteAsync of fn: ${outer.funName} err: ${e}")
            }
        }
    }
}
