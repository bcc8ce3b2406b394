/*
 * Receives the JS reply for an ExecuteAsyncLockedRuntimeCall and routes it to that call's
 * callbacks. A non-null error goes to cb as Either.Left on the main dispatcher. Otherwise the
 * output JSON is parsed into outModelClazz and wrapped with the third argument in an
 * AsyncResponse. ExecuteAsyncLockedRuntimeCallSuccessCopyA then delivers it on the main
 * dispatcher.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncLockedRuntimeCallResultCallbackCopyA(
    val outer: ExecuteAsyncLockedRuntimeCall
) : (ErrorResponse?, String?, Array<String>?) -> Unit {

    override fun invoke(err: ErrorResponse?, outModelJson: String?, autoOpenNext: Array<String>?) {
        if (err != null) {
            outer.viewModel.scope.launch(Dispatchers.Main) {
                outer.cb(Either.Left(err))
            }
        } else {
            val out: AsyncResponse<*> = try {
                // A null outModelJson fails the !! here and is caught below, just like a parse
                // error.
                AsyncResponse(outer.viewModel.deSerOutModel<Any>(outModelJson!!, outer.outModelClazz), autoOpenNext)
            } catch (e: Exception) {
                // A conversion failure is logged and reported to cbAny.
                Log.e("Exception", "ExecuteAsync of fn: ${outer.funName} err: ${e}")
                outer.viewModel.handleAsyncException("executeAsync-1", outer.funName, outer.inModelJson.toString(), outModelJson, e, outer.cbAny)
                // Returning here skips the launch below, so cb gets no Right for a failed parse.
                return
            }

            // The result is delivered on the main thread; failures there go to the error handler
            outer.viewModel.scope.launch(Dispatchers.Main + ExecuteAsyncLockedRuntimeCallDeliveryExceptionHandlerCopyA(CoroutineExceptionHandler, this, outModelJson)) {
                ExecuteAsyncLockedRuntimeCallSuccessCopyA(this@ExecuteAsyncLockedRuntimeCallResultCallbackCopyA, out).run()
            }

        }
    }

}
