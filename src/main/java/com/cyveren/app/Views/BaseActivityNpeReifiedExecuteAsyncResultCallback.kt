/*
 * Receives a JS result for a reified executeAsync call. A non-null error is sent to the call's cb
 * as Either.Left from a coroutine on Dispatchers.Main. The other branch reads coroutine.model
 * inside a try that logs any exception and returns.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseActivityNpeReifiedExecuteAsyncResultCallback(val coroutine: BaseActivityNpeReifiedExecuteAsyncCoroutine): (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(error: ErrorResponse?, data: String?, binds: Array<String>?) {
        if(error != null) {
            // The error reaches cb asynchronously on the main dispatcher, and invoke returns
            // before cb runs.
            this.coroutine.model.scope.launch(Dispatchers.Main) { this@BaseActivityNpeReifiedExecuteAsyncResultCallback.coroutine.cb(Either.Left(error)) }
        }
        else
        {
            try {
                this.coroutine.model
            }
            catch (err: Exception) {
                // log error
                Log.e("Exception", "ExecuteAsync of fn: " + coroutine.funName + " err: " + err.toString())
                // After logging, this return ends invoke, so nothing after the try runs for that
                // result.
                return
            }
            // Reified type placeholder: this generic body always fails.
            throw NullPointerException()
        }
    }
}
