/*
 * Receives the JS reply for a BaseActivityReifiedExecuteAsyncCoroutine. A non-null error is handed
 * to that coroutine's cb as Either.Left on the main dispatcher. On the other path, any exception
 * is caught and logged with funName, and cb is not called.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseActivityReifiedExecuteAsyncResultCallback( val coroutine: BaseActivityReifiedExecuteAsyncCoroutine) : (ErrorResponse?, String?, Array<String>?) -> Unit {

    override fun invoke(response: ErrorResponse?, outModelJson: String?, values: Array<String>?) {

        if (response != null) {
            coroutine.model.scope.launch(Dispatchers.Main) {
                coroutine.cb(Either.Left(response))
            }
        } else {
            try {
                // the result type is reified and only known where this body is inlined
                throw UnsupportedOperationException()
            } catch (e: Exception) {
                Log.e("Exception", "ExecuteAsync of fn: ${coroutine.funName} err: $e")
            }
        }
    }
}
