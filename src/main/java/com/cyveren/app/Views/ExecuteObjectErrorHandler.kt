/*
 * Receives the JavaScript reply for ExecuteObjectCall. An error goes to cb as Either.Left.
 * Otherwise the V8 object is loaded into a new JSViewModel and sent with the strings through
 * ExecuteObjectSuccess; both cases run on the main dispatcher.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Object
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.cyveren.app.ViewModels.JSViewModel

class ExecuteObjectErrorHandler (val outer : ExecuteObjectCall) {
    fun invoke(response: ErrorResponse?, obj: V8Object?, strings: Array<String>?){
        if (response != null) {
            outer.viewModel.scope.launch(Dispatchers.Main) {
                outer.cb(Either.Left(response))
            }
        } else {
            // For a null obj, obj!! throws here, in the callback, not inside the coroutine.
            val asyncResponse = AsyncResponse(JSViewModel<Any>().apply { onInit<Any>(obj!!) }, strings)
            outer.viewModel.scope.launch(Dispatchers.Main) {
                ExecuteObjectSuccess(this@ExecuteObjectErrorHandler, asyncResponse).run()
            }
        }

    }
}
