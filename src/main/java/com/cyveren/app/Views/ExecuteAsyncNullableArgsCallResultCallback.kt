/*
 * Handles the page's reply for an ExecuteAsyncNullableArgsCall. An error reply is sent to cb as
 * Left on the main thread. Otherwise the output JSON is deserialised into outModelClazz, wrapped
 * with the server errors in an AsyncResponse, and delivered on the main thread under a delivery
 * exception handler.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Delivers the JavaScript result to cb on the main thread, either as an error or as a response.
class ExecuteAsyncNullableArgsCallResultCallback(
    val coroutine: ExecuteAsyncNullableArgsCall
): (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(err: ErrorResponse?, outModelJson: String?, serverErrors: Array<String>?) {
        if (err != null) {
            coroutine.model.scope.launch(Dispatchers.Main) {
                coroutine.cb(Either.Left(err))
            }
            return
        }
        try {
            // A null outModelJson makes the !! throw here, which lands in the catch below.
            val asyncResponse = AsyncResponse(coroutine.model.deSerOutModel<Any>(outModelJson!!, coroutine.outModelClazz), serverErrors)
            // A launched block does not throw back out of launch, so failures inside it reach the
            // delivery handler rather than the catch.
            coroutine.model.scope.launch(Dispatchers.Main +
                    ExecuteAsyncNullableArgsCallDeliveryExceptionHandler(CoroutineExceptionHandler, this, outModelJson)) {
                ExecuteAsyncNullableArgsCallSuccess(this@ExecuteAsyncNullableArgsCallResultCallback, asyncResponse).run()
            }
        } catch (e: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: ${coroutine.funName} err: $e")
        }
    }
}
