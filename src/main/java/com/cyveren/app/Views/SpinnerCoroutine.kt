package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Calls the page function funName with the input model and the args; the reply reaches cb on
 * the main thread, the out model as its JSON text.
 */
class SpinnerCoroutine(
    private val viewModel: JSViewModel<*>,
    private val cb: (Either<ErrorResponse, Any?>) -> Unit,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Either<ErrorResponse, Any?>) -> Unit,
    private val args : Array<Any?>?,
    private val repeatable: Boolean
) {


    fun run() {
        // Must be called on the JS thread, which holds the application-wide runtime.
        viewModel.callPageFunction<String>(funName, inModelJson, args, repeatable) { error, outModelJson, outArgs ->
            viewModel.scope.launch(Dispatchers.Main) {
                cb(if (error != null) Either.Left(error) else Either.Right(AsyncResponse(outModelJson, outArgs)))
            }
        }
    }
}
