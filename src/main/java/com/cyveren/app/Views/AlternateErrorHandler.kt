package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.cyveren.app.ViewModels.CallBackJsonOrError
import com.cyveren.app.ViewModels.CallBackAny
import com.cyveren.app.Models.AsyncResponse

fun alternateErrorHandler(
    viewModel: JSViewModel<*>,
    cb: CallBackAny,
    funName: String,
): CallBackJsonOrError {
    // A non-null first argument reaches cb as Either.Left, the out model as Either.Right.
    return { response, res, it ->
        if (response != null) {
            // cb runs later on the main dispatcher, not inside the JS call.
            viewModel.scope.launch(Dispatchers.Main) {
                cb(Either.Left(response))
            }
        } else {
            try {
                // Without a result type here, the out model reaches cb as its JSON text.
                val asyncResponse = AsyncResponse(res ?: throw NullPointerException(), it)
                viewModel.scope.launch(Dispatchers.Main) {
                    alternateAsyncResponseEmitter(cb, asyncResponse)
                }
            } catch (e: Exception) {
                Log.e(
                    "Exception",
                    "ExecuteAsync of fn: $funName err: ${e.toString()}"
                )
            }
        }
    }

}
