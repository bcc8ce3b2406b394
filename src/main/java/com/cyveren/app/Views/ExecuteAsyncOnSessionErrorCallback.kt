/*
 * Handles the JavaScript reply for one call. An error response goes to the owner's cb as
 * Either.Left on the main dispatcher. Otherwise the output JSON is deserialized into
 * outModelClazz, wrapped with listenIds in an AsyncResponse, and passed on as Either.Right. Both
 * paths run in the model's scope.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncOnSessionErrorCallback(val coroutine: ExecuteAsyncOnSessionCoroutine):(ErrorResponse?, String?, Array<String>?)->Unit
{
    override operator fun invoke(errorResponse: ErrorResponse?, outModelJSON: String?, listenIds: Array<String>?)
    {
        if(errorResponse != null) //check whether an error has occurred.
        {
            coroutine.model.scope.launch(Dispatchers.Main) {
                coroutine.cb.invoke(Either.Left(errorResponse))
            }
            // Returning here keeps an error reply from also being parsed as a result.
            return
        }


        val modelRef = coroutine.model
        try
        {
            // Failures inside this block go to the exception handler, not to the catch below. That
            // includes a null outModelJSON hitting !!.
            modelRef.scope.launch(Dispatchers.Main + ExecuteAsyncOnSessionExceptionHandler(this@ExecuteAsyncOnSessionErrorCallback, outModelJSON)){
                val asyncResponse = AsyncResponse(modelRef.deSerOutModel<Any>(outModelJSON!!, coroutine.outModelClazz), listenIds)

                ExecuteAsyncOnSessionSuccessCoroutine(this@ExecuteAsyncOnSessionErrorCallback, asyncResponse)()
            }
        }
        catch(e: Exception)
        {
            Log.e("Exception", "ExecuteAsync of fn: ${coroutine.funName} err: ${e.toString()}")
        }
    }
}
