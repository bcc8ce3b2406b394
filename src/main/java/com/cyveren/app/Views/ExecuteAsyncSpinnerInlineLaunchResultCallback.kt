package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives the JS function's outcome. A non-null error response takes precedence, and the output
 * JSON is then ignored.
 */
class ExecuteAsyncSpinnerInlineLaunchResultCallback(val owner: ExecuteAsyncSpinnerInlineLaunchRequest): (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(errorResponse: ErrorResponse?, outModelJson: String?, err: Array<String>?) {
        if(errorResponse != null) {
            owner.model.scope.launch(Dispatchers.Main) { owner.cb(Either.Left(errorResponse)) }
            return
        }
        try {
            // If building the response throws, the error is logged and reported to cbAny.
            val asyncResponse = AsyncResponse(owner.model.deSerOutModel<Any>(outModelJson!!, owner.outModelClazz), err)
            // Deliver the result on the main thread; failures there are reported with the output model
            owner.model.scope.launch(Dispatchers.Main + ExecuteAsyncSpinnerInlineLaunchDeliveryExceptionHandler(this, outModelJson)) {
                ExecuteAsyncSpinnerInlineLaunchSuccessDelivery(this@ExecuteAsyncSpinnerInlineLaunchResultCallback, asyncResponse)()
            }
        }
        catch (ee: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: ${owner.funName} err: ${ee}")
            owner.model.handleAsyncException("executeAsync-1", owner.funName, "${owner.inModelJson}", outModelJson, ee, owner.cbAny)
        }
    }
}
