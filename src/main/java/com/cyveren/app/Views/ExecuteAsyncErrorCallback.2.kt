/*
 * Turns the outcome of an asynchronous call into an Either for the waiting callback. An error
 * response goes back as Left. Otherwise the raw string and array are wrapped in an AsyncResponse
 * and delivered as Right. Both deliveries run on the main thread.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncErrorCallback(val retry: ExecuteAsyncRetry) : (ErrorResponse?, String?, Array<String?>?) -> Unit {
    override fun invoke(response: ErrorResponse?, s: String?, ss: Array<String?>?) {
        // An error takes precedence even if a string is also supplied, and the success path is
        // skipped.
        if (response != null) {
            //switch back to main thread
            retry.model.scope.launch(Dispatchers.Main) {
                retry.cb(Either.Left(response))
            }
            return
        }
        try {
            val async = AsyncResponse(
                retry.view.componentId(),
                false,
                s,
                ss
            )
            // Exceptions thrown while delivering the response go to ErrorCallbackExceptionHandler
            // with the raw string s, not to the catch below.
            retry.model.scope.launch(Dispatchers.Main + ErrorCallbackExceptionHandler(this, s)) {
                AsyncResponseCoroutine(this@ExecuteAsyncErrorCallback, async).run()
            }
        } catch (error: Exception) {
            // Only failures raised before the launch reach here. They are logged, and the callback
            // is never invoked.
            Log.e("Exception", "ExecuteAsync of fn: " + retry.funName + " err: " + error.toString())
        }
    }
}
