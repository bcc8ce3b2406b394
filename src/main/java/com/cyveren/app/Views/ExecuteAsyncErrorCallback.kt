/*
 * Handles the page's answer to one registered call. An ErrorResponse goes to the caller's callback
 * as Left on the main dispatcher. Otherwise the output JSON is deserialized to the coroutine's
 * output type and delivered as Right.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncErrorCallback(
  val coroutine: ExecuteAsyncCoroutine
) : (ErrorResponse?, String?, Array<String>?) -> Unit {
  override fun invoke(
    response: ErrorResponse?,
    outModelJson: String?,
    errorArgs: Array<String>?
  ) {

    if (response != null) {
      coroutine.model.scope.launch(Dispatchers.Main) {
        coroutine.cb(Either.Left(value = response))
      }
    } else {
      val asyncResponse: AsyncResponse<*>
      try {
        // If both response and outModelJson are null, the !! throws; the catch below logs that and
        // returns, like any deserialization failure.
        asyncResponse = AsyncResponse(coroutine.model.deSerOutModel<Any>(outModelJson!!, coroutine.outModelClazz), errorArgs)
      } catch (e: Exception) {
        Log.e("Exception", "ExecuteAsync of fn: ${coroutine.funName} err: ${e.toString()}")
        return
      }
      val handler = ExecuteAsyncErrorExceptionHandler(this, outModelJson)
      // Anything thrown while delivering the Right value goes to ExecuteAsyncErrorExceptionHandler
      // together with the raw JSON.
      coroutine.model.scope.launch(Dispatchers.Main + handler) {
        executeAsyncRightCoroutine(this@ExecuteAsyncErrorCallback, asyncResponse)
      }
    }
  }

}
