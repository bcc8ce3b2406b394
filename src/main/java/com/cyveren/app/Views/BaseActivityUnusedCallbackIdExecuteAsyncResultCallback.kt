/*
 * Reply handler for a BaseActivityCallbackIdExecuteAsyncRequest: an error reaches cb as
 * Either.Left; otherwise outModelJson and consoleArray become an AsyncResponse sent via
 * deliverAsyncResponse. Both run on Dispatchers.Main.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseActivityUnusedCallbackIdExecuteAsyncResultCallback(val special: BaseActivityCallbackIdExecuteAsyncRequest) {
    operator fun invoke(error: ErrorResponse?, outModelJson: String?, consoleArray: Array<String>?) {
        when {
            error != null -> special.run { viewModel.scope.launch(Dispatchers.Main) { cb(Either.Left(error)) } }
            else -> try {
                val model = special.viewModel
                val asyncResponse = AsyncResponse(outModelJson, consoleArray)
                val handler = BaseActivityUnusedCallbackIdExecuteAsyncDeliveryExceptionHandler(CoroutineExceptionHandler, this, outModelJson.toString())
                // Exceptions from cb reach the handler, not the catch below, because launch
                // returns before delivery runs.
                model.scope.launch(Dispatchers.Main + handler) { deliverAsyncResponse(asyncResponse) }
            } catch (ex: Exception) {
                // Failures while building the response or launching are only logged; cbAny is not
                // called.
                Log.e("Exception", "ExecuteAsync of fn: " + special.funName + " err: " + ex.toString())
            }
        }
    }
}
