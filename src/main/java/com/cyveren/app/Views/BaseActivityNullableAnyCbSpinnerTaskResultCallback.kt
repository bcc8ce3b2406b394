/*
 * Turns the JS reply for a nullable-Any spinner task into an Either for the request's cb. A
 * non-null error goes to cb as Either.Left on the main dispatcher. Otherwise the output JSON and
 * extra strings become an AsyncResponse, which BaseActivityNullableAnyCbSpinnerTaskSuccessDelivery
 * passes to cb as Either.Right. That delivery runs in a coroutine carrying a delivery exception
 * handler that also receives outModelJson.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseActivityNullableAnyCbSpinnerTaskResultCallback(val outer: BaseActivityNullableAnyCbSpinnerTaskRequest) : (ErrorResponse?, String?, Array<String>?) -> Unit {
    override operator fun invoke(error: ErrorResponse?, outModelJson: String?, args: Array<String>?) {
        // Handle JavaScript errors
        if (error != null) {
            outer.model.scope.launch(Dispatchers.Main) {
                outer.cb(Either.Left(error))
            }
            // Returning here stops an error reply from also being wrapped as a success.
            return@invoke
        }

        try {
            val asyncResponse = AsyncResponse(outModelJson, args)
            // Deliver the result; failures go to the view model's async exception handling
            outer.model.scope.launch(BaseActivityNullableAnyCbSpinnerTaskDeliveryExceptionHandler(CoroutineExceptionHandler, this, outModelJson)) {
                BaseActivityNullableAnyCbSpinnerTaskSuccessDelivery(this@BaseActivityNullableAnyCbSpinnerTaskResultCallback, asyncResponse).run()
            }
        } catch (exception: Exception) {
            // Only failures thrown before the coroutine starts land here; they are logged with
            // funName, and cb is not called for them.
            Log.e("Exception", "ExecuteAsync of fn: ${outer.funName} err: $exception")
        }
    }
}
