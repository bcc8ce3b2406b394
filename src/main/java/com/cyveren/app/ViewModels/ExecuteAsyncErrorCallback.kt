/*
 * Takes the three-argument result of an asynchronous call; a non-null error goes to the outer
 * callback as Either.Left on the main dispatcher and ends handling, while exceptions are logged
 * with the function name.
 */
package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncErrorCallback(val outer: ExecuteAsync)
  : Function3<ErrorResponse?, String, Array<String>, Unit> {
    override fun invoke(err: ErrorResponse?,
                        outModelJson: String,
                        exceptionArgs: Array<String>
    ) {
        err?.let {
            outer.viewModel.scope.launch(Dispatchers.Main) {
                outer.callback(Either.Left(it))
            }
            // Returning here keeps the error path from reaching the parsing below, so the callback
            // fires once.
            return
        }
        // Parsing of the response is inlined at the call site; this body only fails.
        try {
            val viewModel = outer.viewModel
        } catch (err2: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: ${outer.funName} err: $err2")
            return
        }
        throw NullPointerException()
    }
}
