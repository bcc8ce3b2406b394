/*
 * Builds the callback that JS replies through. A non-null error response reaches cb as Either.Left
 * in a coroutine on the Default dispatcher, so cb never runs inside the JS call itself.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun ExecuteAsyncErrorHandler(
    viewModel: JSViewModel<*>,
    cb: AnyCallback,
    funName: String,
): JSCallback {
    return { response, res, it ->
        if (response != null) {
            viewModel.scope.launch(Dispatchers.Default) {
                cb(Either.Left(response))
            }
        } else {
            try {

            } catch (e: Exception) {
                // An exception on the success branch is only logged, tagged with the function
                // name.
                Log.e(
                    "Exception",
                    "ExecuteAsync of fn: $funName err: ${e.toString()}"
                )
            }
        }
    }

}
