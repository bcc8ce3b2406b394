/*
 * Receives the outcome of a JavaScript async call as an error response, output JSON and strings. A
 * non-null error goes to the call's typed callback as Either.Left, launched on the main dispatcher
 * of the view model's scope. Otherwise, an exception raised while the result is handled is logged
 * with the function name, and the handler returns.
 */
package com.cyveren.app.ViewModels

import android.util.Log

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class JSViewModelAsyncErrorHandler(val call: JSViewModelAsyncCall) :
    Function3<ErrorResponse?, String?, Array<String>?, Unit> {
    override fun invoke(response: ErrorResponse?, outModelJson: String?, strings: Array<String>?) {
        if (response != null) {
            // Dispatchers.Main runs cb on Android's main thread, whatever thread invoke was called
            // from.
            call.viewModel.scope.launch(Dispatchers.Main) {
                call.cb(Either.Left(response))
            }
            return
        }
        try {
            // Needs the reified type argument R; the compiler regenerates this body at each inlined call site
        } catch (e: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: ${call.funName} err: $e")
            return
        }
        throw NullPointerException()
    }
}
