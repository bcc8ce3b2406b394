/*
 * Receives the reply to an asynchronous JavaScript call and passes it to the caller's callback on
 * the main thread. An error reply is delivered as Either.Left. Otherwise the output JSON is parsed
 * into an AsyncResponse, and success handling runs in a coroutine guarded by
 * ExecuteAsyncExceptionHandler.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncErrorHandler(val coroutine : ExecuteAsyncCoroutine) : (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(response: ErrorResponse?, outModelJson: String?, _b:  Array<String>?) {

        if (response != null) {
            coroutine.vm.scope.launch(Dispatchers.Main) {
                coroutine.cb.invoke(Either.Left(response))
            }
            return
        }
        // Only parsing failures reach this catch, because launch returns before its block runs. An
        // exception inside the launched block goes to the coroutine's exception handler instead.
        try {

            val asyncResponse = coroutine.vm.parseJson(outModelJson, AsyncResponse::class.java)

            coroutine.vm.scope.launch(Dispatchers.Main + ExecuteAsyncExceptionHandler(CoroutineExceptionHandler.Key, this, outModelJson)) {
                ExecuteAsyncSuccessCallback(this@ExecuteAsyncErrorHandler, asyncResponse).run()
            }
        } catch (ex: Exception) {
            // log and ignore
            Log.e("Exception", "ExecuteAsync of fn: " + coroutine.funName + " err: " + ex.toString())
        }
    }
}
