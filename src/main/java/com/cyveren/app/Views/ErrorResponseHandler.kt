package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.cyveren.app.Models.AsyncResponse
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Called by the JS bridge with an optional error. Errors and results are launched on
 * Dispatchers.Main, so cb runs on the main thread.
 */
class ErrorResponseHandler(val coroutine: AsyncJsCallCoroutine): (ErrorResponse?, String?, Array<String>?) -> Unit { override fun invoke(response: ErrorResponse?, name: String?, values: Array<String>?) {
    if(response != null)
    {
        // an error reported by the JS call is delivered as Left
        coroutine.model.scope.launch(Dispatchers.Main) { coroutine.cb(Either.Left(response)) }
    }
    else
    try
    {
        // Without a result type here, the out model reaches cb as its JSON text.
        val asyncResponse = AsyncResponse(name ?: throw NullPointerException(), values)
        coroutine.model.scope.launch(Dispatchers.Main + OutModelExceptionHandler(CoroutineExceptionHandler, this@ErrorResponseHandler, name)) {
            AsyncResponseDelivery(this@ErrorResponseHandler, asyncResponse).invokeSuspend()
        }
    }
    catch(e: Exception) { Log.e("Exception", """ExecuteAsync of fn: ${coroutine.funName} err: ${e.toString()}""") }
    } }
