/*
 * Receives the JS reply of an async call and delivers it on the main dispatcher. A promise error
 * is passed to cb as a Left. Otherwise parse turns the string into an AsyncResponse, and
 * executeAsyncGuardedParserCallSuccess wraps it as a Right under a handler that reports delivery
 * exceptions together with the raw string.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncGuardedParserCallResultCallback(private val vm: JSViewModel<*>, private val cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit, private val funName: String, private val inModelJson: Any?, private val cbAny: (Any?) -> Unit, private val parse: (String?) -> AsyncResponse<*>) :
    ((ErrorResponse?, String?, Array<String>?) -> Unit) {
    override fun invoke(promiseErr: ErrorResponse?, str: String?, arr: Array<String>?) {
        if (promiseErr != null) {
            vm.scope.launch(Dispatchers.Main) {
                cb(Either.Left(promiseErr))
            }
            return
        }
        // Convert the JS output into the expected response type
        val asyncResponse = try {
            parse(str)
        } catch (e: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: $funName err: $e")
            // A parse failure is only logged: cb is never called, so the caller gets no result for
            // this reply.
            return
        }
        vm.scope.launch(Dispatchers.Main + ExecuteAsyncGuardedParserCallDeliveryExceptionHandler(vm, funName, inModelJson, str, cbAny)) {
            vm.executeAsyncGuardedParserCallSuccess(cb, asyncResponse)
        }
    }
}
