package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Called by the JS bridge with an optional error. Errors are launched on Dispatchers.Default, so
 * cb may run off the main thread.
 */
class ErrorResponseHandler(val coroutine: AsyncJsCallCoroutine): (ErrorResponse?, String, Array<String>) -> Unit { override fun invoke(response: ErrorResponse?, name: String, values: Array<String>) {
    if(response != null)
    {
        // an error reported by the JS call is delivered as Left
        coroutine.model.scope.launch(Dispatchers.Default) { coroutine.cb(Either.Left(response)) }
    }
    else
    try
    {
    }
    catch(e: Exception) { Log.e("Exception", """ExecuteAsync of fn: ${coroutine.funName} err: ${e.toString()}""") }
    } }
