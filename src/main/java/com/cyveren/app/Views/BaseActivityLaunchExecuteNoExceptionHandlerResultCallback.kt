package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Receives the result of the JS call: either an error or the raw response.
class BaseActivityLaunchExecuteNoExceptionHandlerResultCallback(private val coroutine: BaseActivityLaunchExecuteNoExceptionHandlerRequest) : kotlin.Function3<ErrorResponse?, String?, kotlin.Array<String>?, kotlin.Unit> {
    override fun invoke(errorResponse: ErrorResponse?, jsonResponseString: String?, listResponseString: kotlin.Array<String>?) {
        // An error takes precedence: when errorResponse is set, both response strings are ignored.
        if (errorResponse !== null) {
            // Results are handed back on the main thread because cb goes to the activity.
            coroutine.vm.scope.launch(Dispatchers.Main) { coroutine.cb(Either.Left(errorResponse)) }
        } else {
            try {
                // A JSON string wins over the list; when both are null, AsyncResponse<*> gets a null
                // list.
                val intermediateResponse =
                    if (jsonResponseString !== null) AsyncResponse(jsonResponseString, listResponseString)
                    else AsyncResponse<Any?>(null, listResponseString)
                coroutine.vm.scope.launch(Dispatchers.Main) { coroutine.cb(Either.Right(intermediateResponse)) }
            } catch (e: kotlin.Exception) {
                Log.e("Exception", "ExecuteAsync of fn: ${coroutine.funName} err: ${e.toString()}")
            }
        }
    }
}
