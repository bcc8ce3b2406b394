/*
 * Converts a script call's raw outcome into an Either for outer.cb. The delivery is always
 * launched on the main dispatcher in the view model's scope. An ErrorResponse becomes Either.Left.
 * Otherwise the output JSON and modified keys become an AsyncResponse, delivered as Either.Right.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseActivityExecuteAsyncRetryOnSessionActionResultCallback(
    val outer: BaseActivityExecuteAsyncRetryOnSessionActionRequest
) : Function3<ErrorResponse?, String?, Array<String>?, Unit> {
    override fun invoke(errorResponse: ErrorResponse?, outModelJson: String?, v8KeysOfModified: Array<String>?) {
        if (errorResponse != null) {
            errorResponse.also { error ->
                outer.viewModel.scope.launch(Dispatchers.Main) {
                    outer.cb(Either.Left(error))
                }
            }
        } else {
            try {
                // Null modified keys become an empty array.
                val asyncResponse = AsyncResponse(outModelJson, v8KeysOfModified ?: arrayOf())
                // No exception handler is added to this launch, and launch returns before cb runs.
                // A throw from cb therefore never reaches the catch below.
                outer.viewModel.scope.launch(Dispatchers.Main) {
                    outer.cb(Either.Right(asyncResponse))
                }

            } catch (ex: Exception) {
                // This is reached only when building the response or launching the coroutine
                // fails. The failure is logged, and cb is not called.
                Log.e("Exception", "ExecuteAsync of fn: ${outer.funName} err: $ex")

            }
        }
    }
}
