/*
 * Turns one script result into a call of the request's cb on the main dispatcher. An error becomes
 * Either.Left. Otherwise data and message are wrapped in an AsyncResponse, which
 * BaseActivityExecuteAsyncGuardedSuccessDelivery passes on as Either.Right.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

internal class BaseActivityExecuteAsyncGuardedResultCallback(val parent: BaseActivityExecuteAsyncRequest) : Function3<ErrorResponse?, String?, Array<String?>?, Unit> {

    override fun invoke(error: ErrorResponse?, data: String?, message: Array<String?>?) {
        // An error from the script goes straight to cb, and data is not parsed.
        if (error != null) {
            parent.viewModel.scope.launch(Dispatchers.Main) {
                parent.cb(Either.Left(error))
            }
        } else {
            try {
                // A failure before the block starts is caught below and reported to cbAny.
                val asyncResponse: AsyncResponse<*> = AsyncResponse<Any?>(data, message)
                // launch returns without waiting for the block, so a throw during delivery never
                // reaches the catch below. The extra element is built from the
                // CoroutineExceptionHandler key, this callback and the raw data.
                parent.viewModel.scope.launch(Dispatchers.Main + BaseActivityExecuteAsyncDeliveryExceptionHandler(CoroutineExceptionHandler, this, data)
                ) {
                    BaseActivityExecuteAsyncGuardedSuccessDelivery(this@BaseActivityExecuteAsyncGuardedResultCallback, asyncResponse)()
                }
            } catch (e: Exception) {
                Log.e("Exception", "ExecuteAsync of fn: ${parent.funName} err: ${e.toString()}")
                // This report is tagged executeAsync-1. A null inModelJson is passed as the string
                // "null".
                parent.viewModel.handleAsyncException("executeAsync-1", parent.funName, parent.inModelJson.toString(), data, e, parent.cbAny)
            }
        }
    }
}
