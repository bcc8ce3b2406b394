/*
 * Receives the script's completion and delivers it to the request's cb on the main thread via
 * viewModel.scope. A non-null error goes as Left; otherwise the result goes as Right through
 * BaseActivityEitherCbSpinnerTaskSuccessDelivery.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseActivityEitherCbSpinnerTaskResultCallback(val outer: BaseActivityEitherCbSpinnerTaskRequest) : (ErrorResponse?, String?, Array<String>?) -> Unit {

    override fun invoke(response: ErrorResponse?, outModelJson: String?, js: Array<String>?) {
        if(response != null) {
            // An error from the script is delivered on the main thread
            outer.viewModel.scope.launch(Dispatchers.Main) {
                outer.cb.invoke(Either.Left(response))
            }
        } else {
            try {
                val asyncResponse = AsyncResponse(outModelJson, js)
                // Only the success launch carries this handler. An exception thrown by cb on a
                // success result is therefore reported to handleAsyncException with the output
                // JSON, while one thrown on the error path does not reach this handler.
                val handler = BaseActivityEitherCbSpinnerTaskDeliveryExceptionHandler(this, outModelJson)
                outer.viewModel.scope.launch(Dispatchers.Main + handler) {
                    BaseActivityEitherCbSpinnerTaskSuccessDelivery(this@BaseActivityEitherCbSpinnerTaskResultCallback, asyncResponse).run()
                }
            } catch (e: Exception) {
                Log.e("Exception", "ExecuteAsync of fn: " + outer.funName + " err: " + e.toString())
            }
        }
    }

}
