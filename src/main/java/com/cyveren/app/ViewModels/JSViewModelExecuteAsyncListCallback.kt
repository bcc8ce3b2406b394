package com.cyveren.app.ViewModels

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Callback for the async JS list call
@Suppress("ClassName")
class JSViewModelExecuteAsyncListCallback(
    val executeAsyncList: JSViewModelExecuteAsyncListCall,
) : (ErrorResponse?, String?, Array<String>?) -> Unit {

    /**
     * Unlike the single-call callback there is no try/catch and the extra args become the
     * response's outArgs; a null outModelJson throws out of this call.
     */
    override fun invoke(err: ErrorResponse?, outModelJson: String?, cacheIds: Array<String>?) {
        if (err != null) {
            // An error goes to cb as Either.Left on the main dispatcher, and nothing is parsed.
            executeAsyncList.viewModel.scope.launch(Dispatchers.Main) {
                executeAsyncList.cb.invoke(Either.Left(err))
            }
            return
        }
        // immediate handling for response param
        executeAsyncList.apply {
            viewModel.apply {
                if (outModelJson != null) {
                    var res = AsyncResponse(deSerOutModel<List<*>>(outModelJson, outModelClazz), cacheIds)

                    // Dispatching callback to main (ui) thread
                    val inlinedCoroutineExceptionHandler =
                        JSViewModelExecuteAsyncListCallbackSuccessExceptionHandler(
                            CoroutineExceptionHandler,
                            this@JSViewModelExecuteAsyncListCallback,
                            outModelJson
                        )
                    scope.launch(
                        Dispatchers.Main +
                                inlinedCoroutineExceptionHandler
                    ) {
                        JSViewModelExecuteAsyncListCallbackSuccess(this@JSViewModelExecuteAsyncListCallback, res).invoke()
                    }
                } else throw NullPointerException()
            }
        }
    }
}
