/*
 * Converts a JS reply into an Either for the request's cb on Main. An ErrorResponse becomes Left.
 * Otherwise the result becomes Right with an AsyncResponse of the Gson-parsed output, delivered
 * under the delivery exception handler. Failures before the launch are logged and also reported.
 */
package com.cyveren.app.Views

import android.util.Log
import com.google.gson.Gson
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseActivityLaunchExecuteNoOpCbResultCallback(private val execute: BaseActivityLaunchExecuteNoOpCbRequest): (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(response: ErrorResponse?, outModelJson: String?, outArgs: Array<String>?) {
        if (response != null) {
            execute.model.scope.launch(Dispatchers.Main) {
                execute.cb.invoke(Either.Left(response))
            }
            // Returning here keeps an error reply from also taking the success path.
            return
        }
        try {
            // Parse the JS result and hand it to the caller on the main thread
            val outModel = Gson().fromJson(outModelJson, Any::class.java)
            val asyncResponse = AsyncResponse(outModel, outArgs)
            execute.model.scope.launch(Dispatchers.Main + BaseActivityLaunchExecuteNoOpCbDeliveryExceptionHandler(execute, outModelJson)) {
                BaseActivityLaunchExecuteNoOpCbSuccessDelivery(execute, asyncResponse).run()
            }
        } catch (e: Exception) {
            // A parse failure is logged and reported to cbAny as an unexpected error.
            Log.e("Exception", "ExecuteAsync of fn: ${execute.funName} err: ${e.toString()}")
            // The outer handler passes null here, but this call passes the raw outModelJson, so
            // the report carries the text that failed to parse.
            execute.model.handleAsyncException("executeAsync-1", execute.funName, execute.inModelJson.toString(), outModelJson, e, execute.cbAny)
        }
    }
}
