/*
 * Receives the bridge's reply to a RetryOnSessionExecutor call. An error goes to cb as Left;
 * otherwise the out-model JSON is deserialized as outModelClazz and sent to cb as Right. Both run
 * on the main dispatcher.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.cyveren.app.Models.AsyncResponse

class RetryOnSessionErrorCallback(val executor: RetryOnSessionExecutor) :
    (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(
        p1: ErrorResponse?,
        p2: String?,
        p3: Array<String>?
    ) {
        // A non-null error only sends Left to cb on the main dispatcher.
        if (p1 != null) {
            executor.viewModel.scope.launch(Dispatchers.Main) {
                executor.cb(Either.Left(p1))
            }
            return
        }
        try {
            // Because of p2!!, a missing out model takes the same logged path as a parse failure.
            val asyncResponse = AsyncResponse(executor.viewModel.deSerOutModel<Any>(p2!!, executor.outModelClazz), p3)
            // The launch happens only after parsing succeeds, so cb gets either a complete
            // response or nothing.
            executor.viewModel.scope.launch(Dispatchers.Main) {
                executor.cb(Either.Right(asyncResponse))
            }
        } catch (e: Exception) {
            // Parse failures are only logged, so cb is not called.
            Log.e("Exception", "ExecuteAsync of fn: ${executor.funName} err: ${e.toString()}")
        }
    }
}
