package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Receives the result of the JS call: either an error or the raw response.
class BaseActivityLaunchExecuteRawCbErrorResultCallback(private val coroutine: BaseActivityLaunchExecuteRawCbErrorRequest) : kotlin.Function3<ErrorResponse?, String?, kotlin.Array<String>?, kotlin.Unit> {
    override fun invoke(errorResponse: ErrorResponse?, jsonResponseString: String?, listResponseString: Array<String>?) {
        // An error takes precedence: when errorResponse is set, both response strings are ignored
        // and cb gets a Left.
        if (errorResponse !== null) {
            coroutine.vm.scope.launch(Dispatchers.Main) { coroutine.cb(Either.Left(errorResponse)) }
        } else {
            try {
                // A JSON string wins over the list; when both are null, AsyncResponse<*> gets a null
                // list.
                val intermediateResponse =
                    if (jsonResponseString !== null) AsyncResponse(jsonResponseString, listResponseString)
                    else AsyncResponse<Any?>(null, listResponseString)
                // Delivery runs on main with its own handler, so an exception thrown inside cb is
                // reported together with the raw JSON.
                coroutine.vm.scope.launch(Dispatchers.Main + BaseActivityLaunchExecuteRawCbErrorDeliveryExceptionHandler(coroutine, jsonResponseString)) {
                    BaseActivityLaunchExecuteRawCbErrorSuccessDelivery(coroutine, intermediateResponse).execute()
                }
            } catch (e: Exception) {
                Log.e("Exception", "ExecuteAsync of fn: ${coroutine.funName} err: ${e.toString()}")
            }
        }
    }
}
