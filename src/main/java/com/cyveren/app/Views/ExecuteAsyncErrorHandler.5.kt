/*
 * Handles the completion reply that ExecuteAsyncJob registers as onComplete with processCallback.
 * Both the failure and the success outcomes are launched on the JSViewModel's scope with
 * Dispatchers.Main, so job.cb is called on the main thread in either case.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// A non-null error response fails the call; otherwise the output model is delivered as a success.
class ExecuteAsyncErrorHandler(val job: ExecuteAsyncJob) : (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(onFailureErrorResp: ErrorResponse?, outModelJson: String?, effectCapabilityErrors: Array<String>?) {
        if (onFailureErrorResp != null) {
            job.vm.scope.launch(Dispatchers.Main) { job.cb(Either.Left(onFailureErrorResp)) }
            return
        }
        try{
            val asyncResponse = AsyncResponse(outModelJson)
            // An exception thrown by deliverSuccess inside this coroutine does not reach the catch
            // below. It goes to ExecuteAsyncExceptionHandler, which also receives the raw output
            // JSON.
            job.vm.scope.launch(Dispatchers.Main + ExecuteAsyncExceptionHandler(this@ExecuteAsyncErrorHandler, outModelJson)) {
                job.deliverSuccess(asyncResponse)
            }
        } catch (e: Exception){
            Log.e("Exception", "ExecuteAsync of fn: ${job.funName} err: " + e.toString())
        }

    }
}
