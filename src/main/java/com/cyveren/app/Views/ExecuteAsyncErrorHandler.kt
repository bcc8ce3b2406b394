/*
 * Turns a JavaScript callback result into a call on the owning ExecuteAsyncCall's callback, on the
 * main dispatcher. An error response goes out at once as Either.Left. Otherwise the string reply
 * is wrapped in an AsyncResponse and delivered through ExecuteAsyncSuccess, inside a coroutine
 * whose failures go to ExecuteAsyncOutHandler.
 */
package com.cyveren.app.Views

import android.util.Log

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncErrorHandler (outer : ExecuteAsyncCall) {
    val outer : ExecuteAsyncCall
    init {
        this.outer = outer
    }
    fun invoke(response: ErrorResponse?, s: String?, ss: Array<String?>) {
        // A non-null error wins even if a string also arrived.
        if (response != null) {
            outer.viewModel.scope.launch(Dispatchers.Main) {
                outer.cb(Either.Left(response))
            }
        } else {
            try {
                if (s != null) {
                    val asyncResponse = AsyncResponse(true, "Response Received From JavaScript Successfully", s)
                    // CoroutineExceptionHandler here is the companion Key, so launch uses this
                    // element as the coroutine's exception handler.
                    val handlerasync = ExecuteAsyncOutHandler(CoroutineExceptionHandler, this, s)
                    outer.viewModel.scope.launch(Dispatchers.Main + handlerasync) {
                        ExecuteAsyncSuccess(this@ExecuteAsyncErrorHandler, asyncResponse).run()
                    }
                } else {
                    // A null string still yields a reply, flagged false, with the function name in
                    // the message.
                    val asyncResponse = AsyncResponse(false, "No Data Received from JSFunction:" + outer.funName)
                    val handlerasync = ExecuteAsyncOutHandler(CoroutineExceptionHandler, this, s)
                    outer.viewModel.scope.launch(Dispatchers.Main + handlerasync) {
                        ExecuteAsyncSuccess(this@ExecuteAsyncErrorHandler, asyncResponse).run()
                    }
                }

            } catch (e: java.lang.Exception) {
                // This only logs what fails while building and launching; exceptions inside the
                // coroutine reach handlerasync instead.
                Log.e("Exception", "ExecuteAsync of fn: " + outer.funName + " err: " + e.toString())
            }
        }
        }
}
