/*
 * Receives the reply to a RetryExecuteAsyncCoroutine call and reports it to the caller's callback
 * on the main thread. An error reply goes out as Either.Left. Otherwise the output JSON is
 * deserialized to the coroutine's outModelClazz and wrapped, together with the third argument, in
 * an AsyncResponse.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RetryExecuteAsyncErrorHandler(val coroutine : RetryExecuteAsyncCoroutine) : (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(response: ErrorResponse?, outModelJson: String?, _b:  Array<String>?) {

        if (response != null) {
            coroutine.vm.scope.launch(Dispatchers.Main) {
                coroutine.cb.invoke(Either.Left(response))
            }
            return
        }
        try {

            // If the reply has no error and outModelJson is null, the !! throws. The catch below
            // only logs it, so cb is never called.
            val asyncResponse = AsyncResponse(coroutine.vm.deSerOutModel<Any>(outModelJson!!, coroutine.outModelClazz), _b)

            coroutine.vm.scope.launch(Dispatchers.Main + RetryExecuteAsyncExceptionHandler(CoroutineExceptionHandler.Key, this, outModelJson)) {
                RetryExecuteAsyncSuccessCallback(this@RetryExecuteAsyncErrorHandler, asyncResponse).run()
            }
        } catch (ex: Exception) {
            // log and ignore
            Log.e("Exception", "ExecuteAsync of fn: " + coroutine.funName + " err: " + ex.toString())
        }
    }
}
