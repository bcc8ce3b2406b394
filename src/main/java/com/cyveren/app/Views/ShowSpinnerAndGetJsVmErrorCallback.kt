/*
 * Receives the outcome of a page-function call made by ShowSpinnerAndGetJsVmExecution and delivers
 * it to that execution's cb on the main dispatcher. An ErrorResponse goes through as Either.Left.
 * Otherwise the out-model JSON and args are wrapped in an AsyncResponse, and
 * ShowSpinnerAndGetJsVmSuccessCallback passes it on, with
 * ShowSpinnerAndGetJsVmErrorExceptionHandler handling failures in that coroutine.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShowSpinnerAndGetJsVmErrorCallback(val execution: ShowSpinnerAndGetJsVmExecution<*>): Function3<ErrorResponse?, String?, Array<String>?, Unit> {
    override operator fun invoke(response: ErrorResponse?, outModelJson: String?, args: Array<String>?) {
        if (response != null) {
            execution.model.scope.launch(Dispatchers.Main) {

                execution.cb(Either.Left(response))
            }
            // Returning here keeps an error from also being delivered as a success.
            return
        }
        try {
            // Without a result type here, the out model reaches cb as its JSON text.
            val asyncResponse: AsyncResponse<*> = AsyncResponse(outModelJson ?: throw NullPointerException(), args)
            execution.model.scope.launch(Dispatchers.Main + ShowSpinnerAndGetJsVmErrorExceptionHandler<Any?>(this, outModelJson)) {
                ShowSpinnerAndGetJsVmSuccessCallback(this@ShowSpinnerAndGetJsVmErrorCallback, asyncResponse).run()
            }
        }
        catch (e: Exception){
            // A null out model ends here: it is logged, and cb is not called.
            Log.e("Exception","ExecuteAsync of fn: ${execution.funName} err: ${e.toString()}")
        }

    }
}
