/*
 * Calls a page function through the view model and turns its reply into an Either for cbAny. The
 * reply is handled in a coroutine launched on Dispatchers.Main, so the callback runs on the main
 * thread.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Models.AsyncResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class JsCallCoroutineCallback(val model: JSViewModel<*>, val cb: (Either<ErrorResponse, Any>) -> Unit, val funName: String, val inModelJson: Any?, val cbAny: (Either<ErrorResponse, Any>) -> Unit, val args: Array<Any?>, val repeatable: Boolean)
{
    fun invokeSuspend()
    {
        // The error, or the out model as its JSON text, goes to cbAny on the main thread.
        model.callPageFunction<String>(funName, inModelJson, args, repeatable) { error, outModelJson, outArgs ->
            model.scope.launch(Dispatchers.Main) {
                // A non-null error is sent as Left and any result is ignored; otherwise
                // outModelJson and outArgs are sent together as an AsyncResponse in Right.
                cbAny(if (error != null) Either.Left(error) else Either.Right(AsyncResponse(outModelJson, outArgs)))
            }
        }
    }
}
