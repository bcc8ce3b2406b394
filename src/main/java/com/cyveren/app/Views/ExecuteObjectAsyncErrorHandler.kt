/*
 * Receives the JavaScript reply for ExecuteObjectAsync. An error response goes to cb as
 * Either.Left on the main dispatcher. Otherwise the returned V8 object is loaded into a new
 * JSViewModel, paired with the strings in an AsyncResponse and delivered by a coroutine guarded by
 * ExecuteObjectAsyncExceptionHandler.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Object
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.cyveren.app.ViewModels.JSViewModel

class ExecuteObjectAsyncErrorHandler (val outer: ExecuteObjectAsync) {
    fun invoke(response: ErrorResponse?, obj: V8Object?, strings: Array<String>?): Unit {
        if(response != null) {
            outer.viewModel.scope.launch(Dispatchers.Main) {
                outer.cb(Either.Left(response))
            }
        } else {
            // For a null obj, obj!! throws NullPointerException here, before any coroutine starts,
            // so the handler below never sees it.
            val asyncResponse = AsyncResponse(JSViewModel<Any>().apply { onInit<Any>(obj!!) }, strings)
            val onHandlerException = ExecuteObjectAsyncExceptionHandler(CoroutineExceptionHandler, this)
            outer.viewModel.scope.launch(Dispatchers.Main + onHandlerException) {
                ExecuteObjectAsyncSuccess(this@ExecuteObjectAsyncErrorHandler, asyncResponse).run()
            }
        }
    }

}
