/*
 * Receives the JavaScript reply for an EditMatchExecuteAsync call and forwards it to that owner's
 * anyCallback on the main thread. An error goes out as Either.Left. Otherwise the returned V8
 * object becomes the page of a new String-typed JSViewModel, wrapped in an AsyncResponse and sent
 * as Either.Right.
 */
package com.cyveren.app.Views.AddMatch

import com.eclipsesource.v8.V8Object
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EditMatchResultHandler(private val owner: EditMatchExecuteAsync) :
    (ErrorResponse?, V8Object?, Array<String>?) -> Unit {

    override fun invoke(
        error: ErrorResponse?,
        modelObject: V8Object?,
        callbackArgs: Array<String>?
    ) {
        if (error != null) {
            owner.viewModel.scope.launch(Dispatchers.Main) {
                owner.anyCallback(Either.Left(error))
            }
            return
        }
        val asyncResposne =
            AsyncResponse(JSViewModel<String>().apply {
                val anyClazzName = String::class.java.simpleName
                modelClazzName = anyClazzName
                // A null modelObject without an error throws here, inside invoke, before any
                // coroutine is launched, so anyCallback is not called.
                jsPage = modelObject ?: throw kotlin.NullPointerException()
            }, null)
        val editMatchExceptionHandler =
            CoroutineExceptionHandler { _, throwable ->
                owner.viewModel.handleAsyncException("executeAsyncObject-1", owner.funName, "${owner.inModelJson}", null, throwable, owner.callback)
            }
        // Only the success path has this handler: anything thrown by anyCallback goes to
        // handleAsyncException with the function name, the stringified model and the owner's
        // callback.
        owner.viewModel.scope.launch(Dispatchers.Main + editMatchExceptionHandler) {
            owner.anyCallback(Either.Right(asyncResposne as AsyncResponse<Any>))
        }
    }
}
