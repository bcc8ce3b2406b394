package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SpinnerJsErrorHandler(
    private val coroutine: SpinnerJsCoroutine
) :
    (ErrorResponse?, String?, Array<String>?) -> Unit {
    /**
     * cb always runs on the main dispatcher. A missing out model is only logged, and cb is not
     * called.
     */
    override fun invoke(error: ErrorResponse?, outModelJson: String?, outArgs: Array<String>?) {
        // JS answers either with an error or with the output model as JSON
        if (error != null) {
            // Error answers skip conversion and go straight to cb as Left.
            coroutine.model.scope.launch(Dispatchers.Main) {
                coroutine.cb(Either.Left(error))
            }
        } else {
            try {
                // Without a result type here, the out model reaches cb as its JSON text.
                val asyncResponse: AsyncResponse<*> = AsyncResponse(outModelJson ?: throw NullPointerException(), outArgs)
                coroutine.model.scope.launch(Dispatchers.Main) {
                    coroutine.cb(Either.Right(asyncResponse))
                }
            } catch (e: Exception) {
                Log.e("Exception", "ExecuteAsync of fn: ${coroutine.funName} err: $e")
            }
        }
    }
}
