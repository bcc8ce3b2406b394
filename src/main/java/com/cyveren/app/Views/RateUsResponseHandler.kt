package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * javaCallback's answer to a RateUsRequest: an error goes to the request's cb as Left, the out
 * model as Right, both on the main thread.
 */
class RateUsResponseHandler(val request: RateUsRequest) : (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(error: ErrorResponse?, outModelJson: String?, outArgs: Array<String>?) {
        if (error != null) {
            request.viewModel.scope.launch(Dispatchers.Main) {
                RateUsErrorCallback(this@RateUsResponseHandler, error).run()
            }
            return
        }
        try {
            // Without a result type here, the out model reaches cb as its JSON text.
            val asyncResponse = AsyncResponse(outModelJson ?: throw NullPointerException(), outArgs)
            request.viewModel.scope.launch(Dispatchers.Main + RateUsOutErrorHandler(this@RateUsResponseHandler, outModelJson)) {
                RateUsSuccessCallback(this@RateUsResponseHandler, asyncResponse).run()
            }
        } catch (e: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: ${request.funName} err: $e")
        }
    }
}
