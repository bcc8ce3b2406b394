/*
 * Turns a JS reply into an Either for the raw request's cb on Main. An error becomes Left.
 * Otherwise the result becomes Right, holding an AsyncResponse of the raw output JSON and values.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseActivityLaunchAsyncRawCallbackResultCallback (parent: BaseActivityLaunchAsyncRawCallbackRequest): Function3<ErrorResponse?, String?, Array<String>?, Unit>{
    val parent = parent
    override fun invoke(
        error: ErrorResponse?,
        outModelJson: String?,
        outValues: Array<String>?
    ) {
        if (error != null) {

            // The error is delivered to the callback on the main thread
            parent.viewModel.scope.launch(Dispatchers.Main) {
                parent.cb.invoke(Either.Left(error))
            }

            // Stops an error reply from also being delivered as a success.
            return
        }

        try {
            val asyncResponse: AsyncResponse<*> = AsyncResponse(outModelJson, outValues)

            // No exception handler is attached, so a throw from cb inside this coroutine is not
            // reported through handleAsyncException.
            parent.viewModel.scope.launch(Dispatchers.Main){
                BaseActivityLaunchAsyncRawCallbackSuccessDelivery(this@BaseActivityLaunchAsyncRawCallbackResultCallback, asyncResponse).invokeSuspend()
            }
        } catch (e: Exception){
            val fnName = parent.funName
            Log.e("Exception", "ExecuteAsync of fn: ${fnName} err: ${e.toString()}")
        }

    }
}
