/*
 * Handles the reply registered by BaseActivityPageVmExecuteAsyncRequest. A non-null errorResponse
 * reaches cb as Either.Left on the main dispatcher. Otherwise the output JSON and extra strings
 * become an AsyncResponse, which BaseActivityPageVmExecuteAsyncSuccessDelivery passes to cb as
 * Either.Right, also on the main dispatcher.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseActivityPageVmExecuteAsyncResultCallback(val outer: BaseActivityPageVmExecuteAsyncRequest) : (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(errorResponse: ErrorResponse?, outModelJson: String?, other: Array<String>?) {
        if (errorResponse != null) outer.model.scope.launch(Dispatchers.Main) { outer.cb.invoke(Either.Left(errorResponse)) }
        else try {
            // other is the trailing string array from the JS reply and may be null; it is stored
            // in the response as received.
            val asyncResponse = AsyncResponse(outModelJson, other)
            // Exceptions thrown by cb in this coroutine reach BaseActivityPageVmExecuteAsyncDeliveryExceptionHandler, not the
            // catch below.
            outer.model.scope.launch(Dispatchers.Main + BaseActivityPageVmExecuteAsyncDeliveryExceptionHandler(CoroutineExceptionHandler, this, outModelJson)) {
                BaseActivityPageVmExecuteAsyncSuccessDelivery(this@BaseActivityPageVmExecuteAsyncResultCallback, asyncResponse)()
            }
        } catch (ex: Exception) {
            // Catches only synchronous failures, such as building the AsyncResponse or launching;
            // they are logged with funName, and cb is not called.
            Log.e("Exception", "ExecuteAsync of fn: ${outer.funName} err: $ex")
        }
    }
}
